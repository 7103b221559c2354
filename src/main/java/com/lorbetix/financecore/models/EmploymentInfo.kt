/*
 * Holds occupation, company and income as nullable values, so each may be absent from the data
 * Gson reads.
 */
package com.lorbetix.financecore.models

import com.google.gson.annotations.SerializedName

data class EmploymentInfo(
    @SerializedName("occupation") val occupation: String?,
    @SerializedName("company") val company: String?,
    @SerializedName("income") val income: Double?
)
