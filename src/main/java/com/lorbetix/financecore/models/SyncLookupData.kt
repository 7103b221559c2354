/*
 * Carries a customer id, a masked phone string and an OTP expiry value, mapped from snake_case
 * JSON keys.
 */
package com.lorbetix.financecore.models

import com.google.gson.annotations.SerializedName

data class SyncLookupData(
    @SerializedName("customer_id")   val customerId: Int,

    @SerializedName("phone_masked")  val phoneMasked: String,

    @SerializedName("otp_expires_in") val otpExpiresIn: Int
)
