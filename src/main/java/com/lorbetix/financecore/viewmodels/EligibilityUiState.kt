/*
 * Lists every state of an eligibility check for display: idle, loading, approved with fee figures,
 * declined, or error.
 */
package com.lorbetix.financecore.viewmodels

sealed class EligibilityUiState {
    object Idle : EligibilityUiState()
    object Loading : EligibilityUiState()

    /**
     * Approved carries the same fee fields as EligibilityResponse but without defaults, so each
     * one must be supplied.
     */
    data class Approved(
        val message: String,
        val installmentAmount: Double,
        val processingFee: Double,
        val processingFeeRate: Double,
        val adminFee: Double,
        val adminFeeRate: Double,
        val insuranceFee: Double,
        val insuranceFeeRate: Double,
        val netDisbursement: Double
    ) : EligibilityUiState()

    data class Declined(val message: String) : EligibilityUiState()
    data class Error(val message: String) : EligibilityUiState()
}
