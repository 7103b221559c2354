/*
 * Shows the OTP verification screen for one customer and sends a verified user to the dashboard.
 * The customer ID comes from the route argument, or from the view model's current user when the
 * argument is absent or not positive.
 */
package com.lorbetix.financecore.navigation

import android.util.Log
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lorbetix.financecore.ui.screens.OtpVerificationScreen
import com.lorbetix.financecore.viewmodels.AuthViewModel

class AppNavigationOtpVerification(
    private val authViewModel: AuthViewModel,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // An absent customerId argument becomes 0, which the fallback below treats as missing.
        val navId = entry.arguments?.getInt("customerId") ?: 0
        // Collected as state, so a later change to the current user recomposes this and recomputes
        // finalId; argument 0 with user id 42 gives 42, and argument 0 with no user gives 0.
        val userState by authViewModel.currentUser.collectAsState()

        // Use navId if > 0, otherwise fallback to the saved user ID
        val finalId = if (navId > 0) navId else (userState?.id ?: 0)

        Log.d("AppNav", "Loading OTP Screen. Argument ID: $navId, Final ID: $finalId")

        OtpVerificationScreen(
            initialCustomerId = finalId,
            viewModel = authViewModel,
            onVerificationSuccess = { vId ->
                navController.navigate(Screen.Dashboard.createRoute(vId)) {
                    popUpTo(0) { inclusive = true }
                }
            },
            onBack = { navController.popBackStack() }
        )
    }
}
