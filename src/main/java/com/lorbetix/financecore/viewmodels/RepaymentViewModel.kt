/*
 * Runs one mobile money repayment as a coroutine in viewModelScope and publishes its progress
 * through a single state flow. startRepaymentFlow moves that state from Processing to Success or
 * Error. It uses the repository in a fixed order: request a collection, poll its status by
 * reference id, then store the repayment against a loan. resetState puts the flow back to Idle.
 * Each call launches its own coroutine, and every one of them writes to the same state flow.
 */
package com.lorbetix.financecore.viewmodels

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorbetix.financecore.models.SimpleAccountingRequest
import com.lorbetix.financecore.repository.AuthRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Handles the complex business logic of a Mobile Money transaction:
 * Charge Initiation -> Polling (Wait for PIN) -> Local Ledger Update.
 */
class RepaymentViewModel(private val repository: AuthRepository) : ViewModel() {

    /**
     * Only this class writes the state. Observers get the read-only view below, which starts at
     * Idle and holds the latest value.
     */
    private val _repaymentState = MutableStateFlow<RepaymentFlowState>(RepaymentFlowState.Idle)
    val repaymentState: StateFlow<RepaymentFlowState> = _repaymentState.asStateFlow()

    /**
     * Resets the state to Idle.
     */
    fun resetState() {
        _repaymentState.value = RepaymentFlowState.Idle
    }

    /**
     * Returns at once, and results arrive through repaymentState. loanId is used only when the
     * gateway response names no loan.
     */
    fun startRepaymentFlow(
        loanId: Int,
        customerId: Int,
        amount: Double,
        phone: String,
        loanNumber: String,
        channel: String
    ) {
        viewModelScope.launch {
            // The provider names are checked in order, ignoring case, and the first match wins.
            // For example, "Airtel Money" gives "airtel", and text naming no known provider
            // defaults to "mtn".
            val formattedChannel = when {
                channel.contains("mtn", ignoreCase = true) -> "mtn"
                channel.contains("airtel", ignoreCase = true) -> "airtel"
                channel.contains("zamtel", ignoreCase = true) -> "zamtel"
                else -> "mtn"
            }

            // 1. STATE: Initiating
            _repaymentState.value = RepaymentFlowState.Processing("Initiating Payment Request...")

            try {
                // 2. Request the collection from the gateway
                val initRes = repository.collectPayment(amount, phone, customerId, loanNumber, formattedChannel)

                // Both a non-2xx response and an empty body end the flow. The error body is read
                // only for the log, so the user sees a generic message.
                if (!initRes.isSuccessful || initRes.body() == null) {
                    val errorMsg = initRes.errorBody()?.string()
                    Log.e("RepaymentPolling", "Initiation Failed: $errorMsg")
                    _repaymentState.value = RepaymentFlowState.Error("Failed to start payment.")
                    return@launch
                }

                // EXTRACT BOTH VALUES INSTANTLY
                val refId = initRes.body()?.referenceId ?: ""

                // Prefer the loan id returned by the gateway, falling back to the given one
                val actualLoanId = initRes.body()?.loan_id ?: loanId

                // refId falls back to empty when the body has no reference id, and status polling
                // cannot run without it.
                if (refId.isEmpty()) {
                    _repaymentState.value = RepaymentFlowState.Error("Gateway Error: Missing Ref ID")
                    return@launch
                }

                Log.i("RepaymentPolling", "COLLECTION STARTED: $refId for Loan ID: $actualLoanId")

                // 3. STATE: Polling (Wait for user to type PIN)
                var isSuccessful = false
                _repaymentState.value = RepaymentFlowState.Processing("Waiting for PIN entry...")

                // Polls at most 24 times with a 5-second delay each, so confirmation has about 24
                // × 5 s = 120 s plus request time. A null status, any other status, or an
                // unsuccessful HTTP response just uses up one attempt.
                for (i in 1..24) {
                    try {
                        // The delay comes before each request, so the first status check happens 5
                        // seconds after initiation.
                        delay(5000)
                        val statusRes = repository.getPaymentStatus(refId)
                        if (statusRes.isSuccessful) {
                            val currentStatus = statusRes.body()?.data?.status
                            Log.d("RepaymentPolling", "Poll $i: Status is $currentStatus")

                            if (currentStatus.equals("SUCCESSFUL", ignoreCase = true)) {
                                isSuccessful = true
                                break
                            } else if (currentStatus.equals("FAILED", ignoreCase = true)) {
                                _repaymentState.value = RepaymentFlowState.Error("Payment failed at gateway.")
                                return@launch
                            }
                        }
                    } catch (e: Exception) {
                        // An error in one poll only uses up that attempt; the loop carries on.
                        // Cancellation is rethrown, so clearing the ViewModel stops polling.
                        if (e is CancellationException) throw e
                        Log.e("RepaymentPolling", "Flicker during poll: ${e.message}")
                    }
                }

                // 4. FINAL SYNC: Record the repayment
                if (isSuccessful) {
                    _repaymentState.value = RepaymentFlowState.Processing("Payment Verified. Updating balance...")

                    // gateway_status can be fixed because this branch runs only after a poll
                    // returned SUCCESSFUL.
                    val request = SimpleAccountingRequest(
                        amount = amount,
                        transaction_reference = refId,
                        gateway_status = "SUCCESSFUL",
                        phone_number = phone,
                        payment_method = formattedChannel
                    )

                    // Use the dynamic ID we got from the response body
                    val finalRes = repository.storeRepayment(actualLoanId, request)

                    // Both branches report Success because the gateway has already confirmed the
                    // payment. Only the message changes when storing fails.
                    if (finalRes.isSuccessful) {
                        _repaymentState.value = RepaymentFlowState.Success("Repayment Successful!")
                    } else {
                        _repaymentState.value = RepaymentFlowState.Success("Payment received! Ledger updating...")
                    }
                } else {
                    _repaymentState.value = RepaymentFlowState.Error("Verification timed out. Check balance in a moment.")
                }

            } catch (e: Exception) {
                // Exceptions from the initiation and store calls end here, and the exception
                // message is shown in the Error state.
                _repaymentState.value = RepaymentFlowState.Error("Network error: ${e.message}")
            }
        }
    }
}
