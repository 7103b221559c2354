/*
 * Renders the salary advance screen for one navigation entry. It reads the product limits, rate
 * and tenure from the entry's arguments and the customer id from the shared user state. Back pops
 * the stack. Next passes the chosen amount and tenure, together with the same productId, into the
 * special-offer employment route.
 */
package com.lorbetix.financecore.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lorbetix.financecore.models.Customer
import com.lorbetix.financecore.ui.screens.SalaryAdvanceScreen
import com.lorbetix.financecore.viewmodels.LoanProductViewModel

internal class SalaryAdvanceDestination(
    private val loanProductVM: LoanProductViewModel,
    private val navController: NavHostController,
    private val currentUser: State<Customer?>
) {
    @Composable
    fun AnimatedContentScope.Content(backStackEntry: NavBackStackEntry) {
        // Each missing argument falls back to 0, 0.0 or "daily", so the screen is still built
        // without a product. The float arguments are widened to Double, so a stored 0.1f arrives
        // as about 0.10000000149, not 0.1. Note that tenureDays comes from the "maxDays" key, and
        // productId is read again from the arguments when next fires.
        SalaryAdvanceScreen(
            customerId = currentUser.value?.id ?: 0,
            productId = backStackEntry.arguments?.getInt("productId") ?: 0,
            minAmount = backStackEntry.arguments?.getFloat("minAmount")?.toDouble() ?: 0.0,
            maxAmount = backStackEntry.arguments?.getFloat("maxAmount")?.toDouble() ?: 0.0,
            rate = backStackEntry.arguments?.getFloat("rate")?.toDouble() ?: 0.0,
            rateType = backStackEntry.arguments?.getString("rateType") ?: "daily",
            tenureDays = backStackEntry.arguments?.getInt("maxDays") ?: 0,
            vm = loanProductVM,
            onBack = { navController.popBackStack() },
            onNext = { amount, tenure ->
                navController.navigate(
                    Screen.SpecialOfferEmployment.createRoute(
                        backStackEntry.arguments?.getInt("productId") ?: 0,
                        amount,
                        tenure
                    )
                )
            }
        )
    }
}
