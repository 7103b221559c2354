/*
 * OTP details read from JSON; both nullable, so omitted keys stay null.
 */
package com.lorbetix.financecore.models

import com.google.gson.annotations.SerializedName

data class OtpMetadata(
    @SerializedName("otp_expires_in") val otpExpiresIn: Int?,
    @SerializedName("sms_sent") val smsSent: Boolean?
)
