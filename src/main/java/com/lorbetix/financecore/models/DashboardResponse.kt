/*
 * Wraps the dashboard reply: a success flag, a message, and an optional DashboardData payload.
 */
package com.lorbetix.financecore.models

import com.google.gson.annotations.SerializedName

data class DashboardResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String,
    @SerializedName("data") val data: DashboardData?
)
