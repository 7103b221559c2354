package com.lorbetix.financecore.viewmodels

/**
 * Success and Error each carry a string message; Idle and Loading carry nothing.
 */
sealed class LoanApplicationState {
    object Idle : LoanApplicationState()
    object Loading : LoanApplicationState()
    data class Success(val message: String) : LoanApplicationState()
    data class Error(val message: String) : LoanApplicationState()
}
