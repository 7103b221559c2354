/*
 * Models the four states of a repayment flow: Idle carries nothing, while Processing, Success and
 * Error each carry one message string.
 */
package com.lorbetix.financecore.viewmodels

// --- State Machine for the Payment Flow ---
sealed class RepaymentFlowState {
    object Idle : RepaymentFlowState()
    data class Processing(val message: String) : RepaymentFlowState()
    data class Success(val message: String) : RepaymentFlowState()
    data class Error(val message: String) : RepaymentFlowState()
}
