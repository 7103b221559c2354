/*
 * Gson maps a success flag and a non-null message from JSON.
 */
package com.lorbetix.financecore.models

import com.google.gson.annotations.SerializedName

data class ApplicationStatsResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String
)
