/*
 * Turns the payment-details route arguments into inputs for the payment details screen. When the
 * user confirms, it starts a repayment through the shared repayment view model and then moves to
 * the processing screen. startRepaymentFlow is called before navigate, so the flow has already
 * started when the processing route is pushed. Back simply pops this entry.
 */
package com.lorbetix.financecore.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lorbetix.financecore.ui.screens.PaymentDetailsScreen
import com.lorbetix.financecore.viewmodels.RepaymentViewModel

internal class PaymentDetailsDestination(
    private val navController: NavHostController,
    private val repaymentViewModel: RepaymentViewModel
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // Every argument has a fallback in case the argument bundle is missing: customer id 0,
        // strings empty and amount 0.0.
        val custId = entry.arguments?.getInt("customerId") ?: 0
        val method = entry.arguments?.getString("method") ?: ""
        // The amount travels in the route as a Float and is widened to Double, so 1500.5f becomes
        // exactly 1500.5 but 0.1f becomes 0.10000000149011612.
        val amount = entry.arguments?.getFloat("outstandingAmount")?.toDouble() ?: 0.0
        val phone = entry.arguments?.getString("customerPhone") ?: ""
        val loanNo = entry.arguments?.getString("loanNumber") ?: ""

        // onPaymentConfirmed uses the phone, amount, method and loan number the screen passes back,
        // not the route values read above. customerId is reread with !!, so a null argument bundle throws
        // instead of falling back to 0. loanId is always 0.
        PaymentDetailsScreen(
            customerId = custId,
            selectedMethod = method,
            outstandingBalance = amount,
            defaultPhoneNumber = phone,
            loanNumber = loanNo,
            onBack = { navController.popBackStack() },
            onPaymentConfirmed = { payPhone, payAmount, payMethod, payLoanNumber ->
                repaymentViewModel.startRepaymentFlow(
                    loanId = 0,
                    customerId = entry.arguments!!.getInt("customerId"),
                    amount = payAmount,
                    phone = payPhone,
                    loanNumber = payLoanNumber,
                    channel = payMethod
                )
                navController.navigate(Screen.RepaymentProcessing.route)
            }
        )
    }
}
