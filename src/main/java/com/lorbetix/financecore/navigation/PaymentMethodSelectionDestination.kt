/*
 * Reads the amount, customer, phone, product and loan arguments and shows the payment method
 * picker. The chosen method then decides the next route. With a product id of -1 the choice leads
 * to repayment details. With any other product id it leads to disbursement details, which carry
 * tenure and product id instead of customer id and loan number.
 */
package com.lorbetix.financecore.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lorbetix.financecore.ui.screens.PaymentMethodSelectionScreen

internal class PaymentMethodSelectionDestination(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry
    ) {
        val amount = navBackStackEntry.arguments?.getFloat("outstandingAmount")?.toDouble() ?: 0.0
        val custId = navBackStackEntry.arguments?.getInt("customerId") ?: 0
        val phone = navBackStackEntry.arguments?.getString("customerPhone") ?: ""
        // -1 marks the repayment case. This fallback applies only when there is no argument
        // bundle, because Bundle.getInt returns 0 for a key that is absent.
        val prodId = navBackStackEntry.arguments?.getInt("productId") ?: -1
        val loanNo = navBackStackEntry.arguments?.getString("loanNumber") ?: "N/A"

        // The trailing lambda receives the method the user picked and runs once per selection.
        PaymentMethodSelectionScreen(
            customerId = custId,
            outstandingAmount = amount,
            customerPhone = phone,
            onBack = { navController.popBackStack() }
        ) { method ->
            if (prodId == -1) {
                navController.navigate(Screen.PaymentDetails.createRoute(custId, method, amount, phone, loanNo))
            } else {
                // For disbursement
                navController.navigate(
                    Screen.DisbursementDetails.createRoute(
                        method,
                        amount, 
                        navBackStackEntry.arguments?.getInt("tenure") ?: 0, 
                        phone, 
                        prodId
                    )
                )
            }
        }
    }
}
