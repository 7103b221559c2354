/*
 * Shows the eligibility result for one product and loan request taken from the back stack entry's
 * arguments, and wires the screen's two callbacks. Going forward saves the application through the
 * loan view model for the current user and then opens employment details. Going back pops the
 * stack.
 */
package com.lorbetix.financecore.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lorbetix.financecore.models.Customer
import com.lorbetix.financecore.ui.screens.EligibilityResultScreen
import com.lorbetix.financecore.viewmodels.LoanProductViewModel

class EligibilityResultsDestination(
    private val loanProductVM: LoanProductViewModel,
    private val currentUser: State<Customer?>,
    private val navController: NavHostController
) {
    @Composable
    fun AnimatedContentScope.Content(entry: NavBackStackEntry) {
        val productId = entry.arguments?.getInt("productId") ?: 0
        // Amount and salary are passed as floats and widened to Double, so they keep only float
        // precision: 0.1f becomes 0.10000000149011612.
        val amount = entry.arguments?.getFloat("amount")?.toDouble() ?: 0.0
        val months = entry.arguments?.getInt("months") ?: 1
        val salary = entry.arguments?.getFloat("salary")?.toDouble() ?: 0.0
        EligibilityResultScreen(
            loanProductVM, currentUser.value?.id ?: 0, productId, amount, months, salary,
            {
                // The user id is read from the State when the click happens, not when the screen
                // is composed. The save runs before the navigation.
                loanProductVM.persistApplication(currentUser.value?.id ?: 0, productId, amount, months, salary)
                navController.navigate(Screen.LoanEmploymentDetails.route)
            },
            { navController.popBackStack() }
        )
    }
}
