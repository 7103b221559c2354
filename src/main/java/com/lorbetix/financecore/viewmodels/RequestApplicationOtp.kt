/*
 * Requests a loan application OTP through the view model's repository and writes the outcome
 * straight into that view model's otp state. Callers only invoke it and then watch that state.
 */
package com.lorbetix.financecore.viewmodels

import android.util.Log

import com.lorbetix.financecore.models.LoanOtpRequest

internal class RequestApplicationOtp(

    private val customerId: Int,

    private val productId: Int,

    private val amount: Double,

    private val tenure: Int,

    private val viewModel: LoanProductViewModel,

    private val appId: Long

) {

    suspend operator fun invoke() {

        try {

            val response = viewModel.repository.requestLoanApplicationOtp(

                LoanOtpRequest(customerId, productId, amount, tenure)

            )

            // A null response, or one without success == true, becomes an Error that uses the
            // response message when there is one.
            if (response?.success == true) {

                viewModel._otpState.value = OtpUiState.OtpSent

                Log.d("LoanVM", "OTP requested successfully for app: $appId")

            } else {

                val errorMessage = response?.message ?: "Failed to send OTP"

                viewModel._otpState.value = OtpUiState.Error(errorMessage)

            }

        } catch (e: Exception) {

            viewModel._otpState.value = OtpUiState.Error("Network error: ${e.message}")

        } finally {

            // This runs on every path, so loading is cleared whether the request succeeded, failed
            // or threw.
            viewModel._isLoading.value = false

        }

    }

}
