package com.lorbetix.financecore.models

/**
 * verify-otp answers in the login reply's shape: data carries access_token and customer.
 */
typealias OtpVerificationResponse = LoginResponse
