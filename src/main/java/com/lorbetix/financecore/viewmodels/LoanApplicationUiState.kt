/*
 * Models the loan application screen's state; only Error carries a message, and Success carries
 * none.
 */
package com.lorbetix.financecore.viewmodels

sealed class LoanApplicationUiState {
    object Idle: LoanApplicationUiState()
    object Loading: LoanApplicationUiState()
    object Success: LoanApplicationUiState()
    data class Error(val message: String): LoanApplicationUiState()
}
