package com.lorbetix.financecore.viewmodels

/**
 * Success and Error each carry a string m; Idle and Loading carry nothing.
 */
sealed class LoanApplicationState {
    object Idle : LoanApplicationState()
    object Loading : LoanApplicationState()
    data class Success(val m: String) : LoanApplicationState()
    data class Error(val m: String) : LoanApplicationState()
}
