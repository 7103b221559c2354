/*
 * Models the screen states of an eligibility check. Idle and Loading carry no data, Approved
 * carries the quote figures, and Declined and Error carry only a message.
 */
package com.lorbetix.financecore.models

sealed class EligibilityUiState {
    object Idle : EligibilityUiState()
    object Loading : EligibilityUiState()

    /**
     * Has the same figures as the amount fields of EligibilityResponse, but none of them has a
     * default.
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
