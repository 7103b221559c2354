/*
 * Holds login result fields that Gson maps from snake_case keys: OTP verification status and
 * expiry, SMS status, the customer, and token details.
 */
package com.lorbetix.financecore.models

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so callers check each before use.
 */
data class LoginData(
    @SerializedName("customer_id") val customerId: Int?,
    @SerializedName("requires_otp_verification") val requiresOtpVerification: Boolean?,
    @SerializedName("otp_expires_in") val otpExpiresIn: Int?,
    @SerializedName("sms_sent") val smsSent: Boolean?,
    @SerializedName("customer") val customer: Customer?,
    @SerializedName("access_token") val accessToken: String?,
    @SerializedName("token_type") val tokenType: String?,
    @SerializedName("expires_in") val expiresIn: Int?
)
