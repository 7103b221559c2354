/*
 * Shows the employment step of the special-offer flow. It takes product, amount and tenure from
 * the navigation arguments and the customer id from the shared user state, then forwards the same
 * three values to the next-of-kin route.
 */
package com.lorbetix.financecore.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lorbetix.financecore.models.Customer
import com.lorbetix.financecore.ui.screens.SpecialOfferEmploymentScreen
import com.lorbetix.financecore.viewmodels.LoanProductViewModel

internal class SpecialOfferEmploymentDestination(
    private val loanProductVM: LoanProductViewModel,
    private val navController: NavHostController,
    private val currentUser: State<Customer?>
) {
    @Composable
    fun AnimatedContentScope.Content(backStackEntry: NavBackStackEntry) {
        // These values are read once and captured by onNext, so the next route receives exactly
        // what this screen was given. Missing values become 0 or 0.0. Amount is stored as a Float
        // argument and widened to Double here.
        val productId = backStackEntry.arguments?.getInt("productId") ?: 0
        val amount = backStackEntry.arguments?.getFloat("amount")?.toDouble() ?: 0.0
        val tenure = backStackEntry.arguments?.getInt("tenure") ?: 0

        SpecialOfferEmploymentScreen(
            customerId = currentUser.value?.id ?: 0,
            productId = productId,
            amount = amount,
            tenure = tenure,
            viewModel = loanProductVM,
            onNext = {
                navController.navigate(
                    Screen.SpecialOfferNextOfKin.createRoute(productId, amount, tenure)
                )
            },
            onBack = { navController.popBackStack() }
        )
    }
}
