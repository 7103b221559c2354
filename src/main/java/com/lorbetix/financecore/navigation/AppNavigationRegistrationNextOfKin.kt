/*
 * Shows the next-of-kin registration step for the route's token and, on success, moves on to the
 * employment-details step.
 */
package com.lorbetix.financecore.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lorbetix.financecore.ui.screens.RegistrationNextOfKinScreen
import com.lorbetix.financecore.viewmodels.AuthViewModel

class AppNavigationRegistrationNextOfKin(
    private val authViewModel: AuthViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // A missing token argument becomes an empty string, so the screen always gets a non-null
        // value.
        val token = entry.arguments?.getString("token") ?: ""
        RegistrationNextOfKinScreen(
            token = token,
            viewModel = authViewModel,
            onSuccess = { nextToken -> navController.navigate(Screen.RegistrationEmployment.createRoute(nextToken)) }
        )
    }
}
