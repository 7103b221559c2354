/*
 * Shows registration step 4 for the route's token and, on completion, opens OTP verification for
 * the ID the screen returns.
 */
package com.lorbetix.financecore.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lorbetix.financecore.ui.screens.RegistrationStep4Screen
import com.lorbetix.financecore.viewmodels.AuthViewModel

class AppNavigationRegistrationStep4(
    private val authViewModel: AuthViewModel,
    private val navController: NavHostController
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val token = entry.arguments?.getString("token") ?: ""
        RegistrationStep4Screen(
            token = token,
            viewModel = authViewModel,
            onNext = { id -> navController.navigate(Screen.OtpVerification.createRoute(id)) },
            onBack = { navController.popBackStack() }
        )
    }

}
