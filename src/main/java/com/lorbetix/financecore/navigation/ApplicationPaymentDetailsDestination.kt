/*
 * Wires the payment-details step of the loan application into navigation. The screen is rendered
 * over the shared loan view model. On Next, the application is saved from the product, amount,
 * tenure and salary already held in that model, and the user then moves on to document upload.
 */
package com.lorbetix.financecore.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.lorbetix.financecore.models.Customer
import com.lorbetix.financecore.ui.screens.ApplicationPaymentDetailsScreen
import com.lorbetix.financecore.viewmodels.LoanProductViewModel

class ApplicationPaymentDetailsDestination(
    private val loanProductVM: LoanProductViewModel,
    private val navController: NavHostController,
    private val currentUser: State<Customer?>
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // Back pops only this entry. Next reads the customer from the shared state at click time,
        // using 0 when no customer is set. The persist call is issued before navigation is
        // requested.
        ApplicationPaymentDetailsScreen(
            viewModel = loanProductVM,
            onBack = { navController.popBackStack() },
            onNext = {
                val currentUserId = currentUser.value?.id ?: 0
                loanProductVM.persistApplication(
                    customerId = currentUserId,
                    productId = loanProductVM.loanProductId,
                    amount = loanProductVM.loanAmount,
                    months = loanProductVM.loanTenure,
                    salary = loanProductVM.loanNetSalary
                )
                navController.navigate(Screen.DocumentUpload.route)
            }
        )
    }
}
