/*
 * Gives a success flag, a message and LoanStats data, which may be null, each bound to its JSON
 * key.
 */
package com.lorbetix.financecore.models

import com.google.gson.annotations.SerializedName

data class LoanStatsResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String,
    @SerializedName("data") val data: LoanStats?
)
