/*
 * Connects the login screen to the auth view model and routes its actions. An OTP request opens
 * OTP verification for the customer id it supplies, and register opens the first registration
 * step.
 */
package com.lorbetix.financecore.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lorbetix.financecore.ui.screens.LoginScreen
import com.lorbetix.financecore.viewmodels.AuthViewModel

class LoginDestination(
    private val authViewModel: AuthViewModel,
    private val navController: NavHostController
) {
    /**
     * Both navigations push without popping, so back returns to login.
     */
    @Composable operator fun invoke(animatedContentScope: AnimatedContentScope, entry: NavBackStackEntry) = LoginScreen(viewModel = authViewModel, onOtpRequested = { customerId -> navController.navigate(Screen.OtpVerification.createRoute(customerId)) }, onRegister = { navController.navigate(Screen.RegistrationStep1.route) }, onForgotPassword = { })
}
