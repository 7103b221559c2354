/*
 * Shows the OTP screen for a special-offer application, using the application and customer ids
 * from the route and the shared loan product view model. Once the OTP is verified, it opens the
 * loan success screen for the same application id.
 */
package com.lorbetix.financecore.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lorbetix.financecore.ui.screens.SpecialOfferOtpScreen
import com.lorbetix.financecore.viewmodels.LoanProductViewModel

internal class SpecialOfferOtpDestination(
    private val loanProductVM: LoanProductViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry
    ) {
        val appId = navBackStackEntry.arguments?.getLong("appId") ?: 0L
        val customerId = navBackStackEntry.arguments?.getInt("customerId") ?: 0
        SpecialOfferOtpScreen(
            applicationId = appId, 
            customerId = customerId, 
            viewModel = loanProductVM, 
            onVerified = { 
                navController.navigate(Screen.LoanSuccess.createRoute(appId)) {
                    // Entries above the dashboard are removed but the dashboard itself stays, so
                    // pressing back on the success screen returns to the dashboard rather than to
                    // this OTP screen.
                    popUpTo(Screen.Dashboard.route) { inclusive = false }
                }
            }, 
            onBack = { navController.popBackStack() }
        )
    }
}
