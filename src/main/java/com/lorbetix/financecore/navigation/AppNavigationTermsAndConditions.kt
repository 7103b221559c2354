/*
 * Shows the terms screen and, on acceptance, records it through the view model and starts
 * registration at step 1.
 */
package com.lorbetix.financecore.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lorbetix.financecore.ui.screens.TermsAndConditionsScreen
import com.lorbetix.financecore.viewmodels.AuthViewModel

class AppNavigationTermsAndConditions(
    private val authViewModel: AuthViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        TermsAndConditionsScreen(
            viewModel = authViewModel,
            onAccept = { 
                authViewModel.acceptTermsLocally() 
                navController.navigate(Screen.RegistrationStep1.route) {
                    // Removing the terms entry itself means Back from step 1 skips the terms
                    // screen.
                    popUpTo(Screen.TermsAndConditions.route) { inclusive = true }
                }
            },
            onDecline = { }
        )
    }
}
