/*
 * Shows the employment details step of a loan application. Going forward saves the application
 * from the product, amount, tenure and net salary held in the loan view model, then opens the
 * next-of-kin step. The user id is read when the click happens, and is 0 when no customer is set.
 * Going back pops the stack.
 */
package com.lorbetix.financecore.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lorbetix.financecore.models.Customer
import com.lorbetix.financecore.ui.screens.LoanEmploymentScreen
import com.lorbetix.financecore.viewmodels.LoanProductViewModel

class LoanEmploymentDestination(
    private val loanProductVM: LoanProductViewModel,
    private val currentUser: State<Customer?>,
    private val navController: NavHostController
) {
    @Composable
    fun AnimatedContentScope.Content(entry: NavBackStackEntry) {
        LoanEmploymentScreen(
            loanProductVM,
            {
                loanProductVM.persistApplication(
                    currentUser.value?.id ?: 0,
                    loanProductVM.loanProductId, loanProductVM.loanAmount,
                    loanProductVM.loanTenure, loanProductVM.loanNetSalary
                )
                navController.navigate(Screen.LoanNextOfKinDetails.route)
            },
            { navController.popBackStack() }
        )
    }
}
