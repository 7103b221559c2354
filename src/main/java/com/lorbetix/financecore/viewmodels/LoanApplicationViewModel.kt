/*
 * Holds the loan application form for a Compose screen and prefills its contact fields from the
 * stored customer record. initializeOffer sets the offer terms, and calculateRepayment reads them.
 * calculateRepayment runs after every form change and writes estimatedRepayment back into
 * formState. submitApplication sends the form and reports progress through uiState.
 */
package com.lorbetix.financecore.viewmodels

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lorbetix.financecore.data.CustomerDao
import com.lorbetix.financecore.network.ApiClient
import com.lorbetix.financecore.utils.SessionManager

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

import kotlin.math.pow

class LoanApplicationViewModel(
    private val customerDao: CustomerDao,
    private val sessionManager: SessionManager
) : ViewModel() {

    private val _uiState = MutableStateFlow<LoanApplicationUiState>(LoanApplicationUiState.Idle)
    val uiState: StateFlow<LoanApplicationUiState> = _uiState.asStateFlow()

    // Form State
    var formState by mutableStateOf(LoanApplicationForm())
        private set

    /**
     * Offer terms stay null until initializeOffer sets them. A null fixedRate makes
     * calculateRepayment assume 5 percent, and any non-null maxDurationDays selects the
     * simple-interest formula.
     */
    var fixedRate: Double? = null
    var maxDurationDays: Int? = null
    var rateType: String = "monthly"

    init {
        fetchLocalUserProfile()
    }

    private fun fetchLocalUserProfile() {
        viewModelScope.launch {
            try {
                // Using the reactive liveCustomer flow from the DAO
                val localUser = customerDao.getLiveCustomer().firstOrNull()
                if (localUser != null) {
                    formState = formState.copy(
                        firstName = localUser.customer ?: "",
                        email = localUser.email ?: "",
                        mobileNumber = localUser.phone ?: ""
                    )
                }
            } catch (e: Exception) {
                // Fallback to session if DB is unreachable
                sessionManager.getCustomer()?.let { session ->
                    formState = formState.copy(
                        firstName = session.customer ?: "",
                        email = session.email ?: "",
                        mobileNumber = session.phone ?: ""
                    )
                }
            }
        }
    }

    fun initializeOffer(productId: Int?, amount: Double?, maxDays: Int?, rate: Double?, type: String) {
        // Without a product id the call does nothing, so the earlier offer terms and form values
        // stay unchanged.
        productId ?: return
        maxDurationDays = maxDays
        fixedRate = rate
        rateType = type
        formState = formState.copy(
            loanProductId = productId.toString(),
            loanAmount = amount?.toString() ?: "",
            loanDuration = maxDays?.toString() ?: ""
        )
        calculateRepayment()
    }

    fun updateField(update: LoanApplicationForm.() -> LoanApplicationForm) {
        formState = update(formState)
        // Recalculating after every edit keeps estimatedRepayment in step with the amount and duration
        // fields.
        calculateRepayment()
    }

    private fun calculateRepayment() {
        // Blank or unparseable text counts as zero, which leads to the else branch and sets the
        // estimate to 0.0.
        val amount = formState.loanAmount.toDoubleOrNull() ?: 0.0
        val duration = formState.loanDuration.toIntOrNull() ?: 0
        val rate = (fixedRate ?: 5.0) / 100.0

        if (amount > 0 && duration > 0) {
            // Simple interest: 1000 at 5 percent over 10 periods gives 1000*0.05*10+1000 = 1500.
            val total = if (rateType == "daily" || maxDurationDays != null) {
                amount * rate * duration + amount
            } else if (rate == 0.0) {
                amount
            } else {
                // The annuity formula gives one period's installment; the total is duration of them.
                (amount * rate * (1 + rate).pow(duration)) / ((1 + rate).pow(duration) - 1) * duration
            }
            formState = formState.copy(estimatedRepayment = total)
        } else {
            formState = formState.copy(estimatedRepayment = 0.0)
        }
    }

    fun submitApplication() {
        // Loading is set before the coroutine starts, so the UI sees it at once.
        _uiState.value = LoanApplicationUiState.Loading
        viewModelScope.launch {
            try {
                // An unparseable product id, amount or duration is sent as 0, and an empty purpose
                // is sent as "General Loan".
                val response = ApiClient.apiService.submitLoanApplication(
                    formState.loanProductId.toIntOrNull() ?: 0,
                    formState.loanAmount.toDoubleOrNull() ?: 0.0,
                    formState.loanDuration.toIntOrNull() ?: 0,
                    formState.loanPurpose.ifEmpty { "General Loan" }
                )

                // Success needs both a successful response and success == true in its body.
                // Otherwise the body's message, or a fixed fallback, becomes the error.
                if (response.isSuccessful && response.body()?.success == true) {
                    _uiState.value = LoanApplicationUiState.Success
                } else {
                    val error = response.body()?.message ?: "Submission failed"
                    _uiState.value = LoanApplicationUiState.Error(error)
                }
            } catch (e: Exception) {
                _uiState.value = LoanApplicationUiState.Error("Network error: ${e.message}")
            }
        }
    }
}
