package com.lorbetix.financecore.models

import com.google.gson.annotations.SerializedName

// Response data class
data class LoginResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String,
    @SerializedName("data") val data: LoginData?
)
