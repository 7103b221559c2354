/*
 * JSON body pairing a customer id with the one-time code entered.
 */
package com.lorbetix.financecore.models

import com.google.gson.annotations.SerializedName

data class OtpVerificationRequest(
    @SerializedName("customer_id") val customerId: Int,
    @SerializedName("otp") val otp: String
)
