/*
 * Reads a loan product's rate, method and fees from the back stack entry and passes them to the
 * calculator screen with four callbacks. Two callbacks open the eligibility results route. One
 * uses the amount, months and salary entered on screen. The other uses the amount, tenure and
 * salary already held in the view model. Both forward the same rate, method and fee values, so the
 * results route gets the product terms this screen received. The other two callbacks open
 * employment details or pop the stack.
 */
package com.lorbetix.financecore.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lorbetix.financecore.ui.screens.LoanCalculatorScreen
import com.lorbetix.financecore.viewmodels.LoanProductViewModel

class LoanCalculatorDestination(
    private val loanProductVM: LoanProductViewModel,
    private val navController: NavHostController
) {
    @Composable
    fun AnimatedContentScope.Content(entry: NavBackStackEntry) {
        // The number fallbacks apply only when the entry has no arguments bundle; a number key
        // missing from a present bundle reads as 0 or 0f from Bundle. A missing text key reads as
        // null, so the text fallbacks apply then too.
        val productId = entry.arguments?.getInt("productId") ?: 0
        val productName = entry.arguments?.getString("productName") ?: ""
        // Float arguments are widened to Double, so rate and fees carry float rounding.
        val rate = entry.arguments?.getFloat("rate")?.toDouble() ?: 0.0
        val method = entry.arguments?.getString("method") ?: "reducing_balance"
        val pFee = entry.arguments?.getFloat("pFee")?.toDouble() ?: 0.0
        val pFeeBasis = entry.arguments?.getString("pFeeBasis") ?: "initial_amount"
        val adminFee = entry.arguments?.getFloat("adminFee")?.toDouble() ?: 0.0
        val insFee = entry.arguments?.getFloat("insFee")?.toDouble() ?: 0.0
        val penalty = entry.arguments?.getFloat("penalty")?.toDouble() ?: 0.0
        val pBasis = entry.arguments?.getString("pBasis") ?: "fixed"
        LoanCalculatorScreen(
            loanProductVM, productId, productName, rate, method,
            pFee, pFeeBasis, adminFee, insFee, penalty, pBasis,
            { amount, months, salary ->
                loanProductVM.resetEligibility()
                // resetEligibility is called before the route change, so it runs before the
                // results destination is composed.
                navController.navigate(Screen.EligibilityResults.createRoute(
                    productId, amount, months, salary,
                    pFee, pFeeBasis, adminFee, insFee, rate, method
                ))
            },
            {
                // This path skips resetEligibility. Its amount, tenure and salary come from
                // whatever last set them in the view model, not from this screen's input.
                navController.navigate(Screen.EligibilityResults.createRoute(
                    loanProductVM.loanProductId,
                    loanProductVM.loanAmount,
                    loanProductVM.loanTenure,
                    loanProductVM.loanNetSalary,
                    pFee, pFeeBasis, adminFee, insFee, rate, method
                ))
            },
            { navController.navigate(Screen.LoanEmploymentDetails.route) },
            { navController.popBackStack() }
        )
    }
}
