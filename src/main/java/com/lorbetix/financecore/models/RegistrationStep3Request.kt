/*
 * Gson request body carrying a registration token plus personal, contact, identity, address and
 * income details, each mapped to a snake_case or abbreviated JSON key.
 */
package com.lorbetix.financecore.models

import com.google.gson.annotations.SerializedName

/**
 * No field has a default, so every argument must be passed; only middleName and officePhone accept
 * null, and income is the only numeric field.
 */
data class RegistrationStep3Request(
    @SerializedName("registration_token")
    val registrationToken: String,
    
    @SerializedName("title")
    val title: String,
    
    @SerializedName("surname")
    val surname: String,
    
    @SerializedName("first_name")
    val firstName: String,
    
    @SerializedName("middle_name")
    val middleName: String?,
    
    @SerializedName("customer")
    val customer: String,
    
    @SerializedName("dob")
    val dob: String,
    
    @SerializedName("phone")
    val phone: String,
    
    @SerializedName("office_phone")
    val officePhone: String?,
    
    @SerializedName("cgroup")
    val cgroup: String,
    
    @SerializedName("idtype")
    val idType: String,
    
    @SerializedName("number")
    val number: String,
    
    @SerializedName("address")
    val address: String,
    
    @SerializedName("town")
    val town: String,
    
    @SerializedName("province")
    val province: String,
    
    @SerializedName("income")
    val income: Double
)
