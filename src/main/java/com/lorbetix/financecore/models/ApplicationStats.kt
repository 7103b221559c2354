/*
 * Gson fills the total and pending application counts from JSON.
 */
package com.lorbetix.financecore.models

import com.google.gson.annotations.SerializedName

data class ApplicationStats(
    @SerializedName("total") val total: Int,
    @SerializedName("pending") val pending: Int
)
