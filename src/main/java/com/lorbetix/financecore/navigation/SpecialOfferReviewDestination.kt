/*
 * Shows the review screen for a special-offer application. When the user continues, it asks the
 * loan product view model for an OTP and then opens the OTP route with the application and
 * customer ids. The customer id comes from the current user state, not from the route.
 */
package com.lorbetix.financecore.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lorbetix.financecore.models.Customer
import com.lorbetix.financecore.ui.screens.SpecialOfferReviewScreen
import com.lorbetix.financecore.viewmodels.LoanProductViewModel

internal class SpecialOfferReviewDestination(
    private val loanProductVM: LoanProductViewModel,
    private val navController: NavHostController,
    private val currentUser: State<Customer?>
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry
    ) {
        val appId = navBackStackEntry.arguments?.getLong("appId") ?: 0L
        // Reading the State's value during composition subscribes to it, so a change of user
        // recomposes this destination and the lambda below captures the new id. With no user the
        // id is 0.
        val custId = currentUser.value?.id ?: 0
        SpecialOfferReviewScreen(
            applicationId = appId, 
            viewModel = loanProductVM, 
            onBack = { navController.popBackStack() },
            onNavigateToOtp = { 
                loanProductVM.requestApplicationOtp(custId)
                navController.navigate(Screen.SpecialOfferOtp.createRoute(appId, custId)) 
            }
        )
    }
}
