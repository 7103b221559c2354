/*
 * Success flag, message and nullable ActiveApplication list; callers must null-check data before
 * use.
 */
package com.lorbetix.financecore.models

import com.google.gson.annotations.SerializedName

data class ApplicationsResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String,
    @SerializedName("data") val data: List<ActiveApplication>?
)
