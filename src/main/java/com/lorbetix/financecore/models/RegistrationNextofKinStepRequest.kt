/*
 * Describes the next-of-kin step of registration as a Gson-mapped request body. Each property is
 * sent under its snake_case key and carries the same registrationToken.
 */
package com.lorbetix.financecore.models

import com.google.gson.annotations.SerializedName

/**
 * Only the token, first name, surname and mobile phone are required. Every other phone, address,
 * country and email field defaults to null, so a caller can use named arguments and set just the
 * values it has.
 */
data class RegistrationNextofKinStepRequest(
        @SerializedName("registration_token") val registrationToken: String,

        @SerializedName("nok_first_name") val nokFirstName: String,
        @SerializedName("nok_surname") val nokSurname: String,


        @SerializedName("nok_mobile_phone") val nokMobilePhone: String,
        @SerializedName("nok_phone") val nokPhone: String? = null,
        @SerializedName("nok_telephone") val nokTelephone: String? = null,



        @SerializedName("nok_physical_address") val nokPhysicalAddress: String? = null,
        @SerializedName("nok_postal_address") val nokPostalAddress: String? = null,
        @SerializedName("nok_town") val nokTown: String? = null,
        @SerializedName("nok_province") val nokProvince: String? = null,
        @SerializedName("nok_country") val nokCountry: String? = null,
        @SerializedName("nok_email") val nokEmail: String? = null,


        )
