package com.lorbetix.financecore.models

import com.google.gson.annotations.SerializedName

// Response class for loans list
data class LoansResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String,
    @SerializedName("data") val data: List<LoanItem>?
)
