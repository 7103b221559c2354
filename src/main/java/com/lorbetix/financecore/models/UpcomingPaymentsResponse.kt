/*
 * Pairs a success flag and message with a nullable list of UpcomingPayment entries.
 */
package com.lorbetix.financecore.models

import com.google.gson.annotations.SerializedName

data class UpcomingPaymentsResponse(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("message")
    val message: String,
    @SerializedName("data")
    val data: List<UpcomingPayment>?
)
