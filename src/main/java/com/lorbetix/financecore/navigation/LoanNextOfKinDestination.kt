/*
 * Places the next-of-kin step in the loan flow. Finalizing saves the application from the values
 * held in the shared loan view model and then opens the loan payment details screen. Back pops one
 * entry.
 */
package com.lorbetix.financecore.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.lorbetix.financecore.models.Customer
import com.lorbetix.financecore.ui.screens.LoanNextOfKinScreen
import com.lorbetix.financecore.viewmodels.LoanProductViewModel

/**
 * The current user comes before the navigation controller here, unlike the sibling destinations,
 * so positional callers must follow this order.
 */
class LoanNextOfKinDestination(
    private val loanProductVM: LoanProductViewModel,
    private val currentUser: State<Customer?>,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // The customer id is read when Finalize is pressed and falls back to 0 without a customer.
        // Persisting is requested before navigating onward.
        LoanNextOfKinScreen(
            viewModel = loanProductVM,
            onFinalize = {
                val currentUserId = currentUser.value?.id ?: 0
                loanProductVM.persistApplication(
                    customerId = currentUserId,
                    productId = loanProductVM.loanProductId,
                    amount = loanProductVM.loanAmount,
                    months = loanProductVM.loanTenure,
                    salary = loanProductVM.loanNetSalary
                )
                navController.navigate(Screen.LoanPaymentDetails.route)
            },
            onBack = { navController.popBackStack() }
        )
    }
}
