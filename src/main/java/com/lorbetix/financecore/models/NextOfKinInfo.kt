/*
 * Holds a next-of-kin contact; the JSON keys carry an nok_ prefix that the property names drop,
 * and all fields are nullable.
 */
package com.lorbetix.financecore.models

import com.google.gson.annotations.SerializedName

data class NextOfKinInfo(
    @SerializedName("nok_first_name") val firstName: String?,
    @SerializedName("nok_surname") val surname: String?,
    @SerializedName("nok_mobile_phone") val mobilePhone: String?,
    @SerializedName("nok_physical_address") val physicalAddress: String?
)
