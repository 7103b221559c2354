/*
 * Pairs a customer id with the OTP string to be verified.
 */
package com.lorbetix.financecore.models

data class LoanOtpVerificationRequest(
    val customer_id: Int,
    val otp: String
)
