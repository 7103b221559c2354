/*
 * Pairs a success flag and message with a nullable AppSyncData payload.
 */
package com.lorbetix.financecore.models

data class VerifyOtpResponse(
    val success: Boolean,
    val message: String,
    val data: AppSyncData?
)
