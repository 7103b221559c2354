/*
 * Gson fills a success flag and message from same-named JSON keys.
 */
package com.lorbetix.financecore.models

import com.google.gson.annotations.SerializedName

data class LoanSubmissionResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String
)
