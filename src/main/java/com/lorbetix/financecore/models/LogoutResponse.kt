package com.lorbetix.financecore.models

import com.google.gson.annotations.SerializedName

// Logout Response Model
data class LogoutResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String
)
