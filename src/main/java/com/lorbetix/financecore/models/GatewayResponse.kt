/*
 * Gateway reply with a required success flag, an optional message and an optional payload.
 */
package com.lorbetix.financecore.models

import com.google.gson.annotations.SerializedName

data class GatewayResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String?,
    @SerializedName("data")    val data: GatewayData?
)
