package com.lorbetix.financecore.viewmodels

// States of the loan-application OTP: requesting it, sent, verifying the submission, done or failed
sealed class OtpUiState {
    object Idle : OtpUiState()
    object Loading : OtpUiState()
    object Sent : OtpUiState()
    object OtpSent : OtpUiState()
    object Verifying : OtpUiState()
    object Success : OtpUiState()
    data class Error(val message: String) : OtpUiState()
}
