/*
 * Idle carries nothing, Processing and Error each hold a message, and Completed holds the
 * resulting loan number.
 */
package com.lorbetix.financecore.viewmodels

// States of the disbursement flow
sealed class DisbursementFlowState {
    object Idle : DisbursementFlowState()
    data class Processing(val message: String) : DisbursementFlowState()
    data class Completed(val loanNumber: String) : DisbursementFlowState()
    data class Error(val message: String) : DisbursementFlowState()
}
