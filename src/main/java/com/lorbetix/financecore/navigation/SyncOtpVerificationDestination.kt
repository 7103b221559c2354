/*
 * Shows the sync OTP verification screen for the customer and phone taken from the route, sharing
 * the auth view model. On success it opens that customer's dashboard.
 */
package com.lorbetix.financecore.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lorbetix.financecore.ui.screens.SyncOtpVerificationScreen
import com.lorbetix.financecore.viewmodels.AuthViewModel

internal class SyncOtpVerificationDestination(
    private val authViewModel: AuthViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry
    ) {
        // A missing bundle gives customer id 0 and an empty phone. That 0 is also used to build
        // the dashboard route on success.
        val customerId = navBackStackEntry.arguments?.getInt("customerId") ?: 0
        val phone = navBackStackEntry.arguments?.getString("phone") ?: ""
        SyncOtpVerificationScreen(
            customerId = customerId, 
            phone = phone, 
            viewModel = authViewModel, 
            onSuccess = {
                // Go to dashboard on success
                navController.navigate(Screen.Dashboard.createRoute(customerId)) {
                    // Clears the whole back stack, so back from the dashboard cannot return to
                    // the sync screens.
                    popUpTo(0) { inclusive = true }
                }
            }
        )
    }
}
