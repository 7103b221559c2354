package com.lorbetix.financecore.models

import com.google.gson.annotations.SerializedName

// Wrapper response around the small loan payload
data class SmallLoanResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String?,
    @SerializedName("data") val data: SmallLoanData?
)
