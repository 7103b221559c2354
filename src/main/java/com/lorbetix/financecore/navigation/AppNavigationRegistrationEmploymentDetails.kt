/*
 * Shows the employment-details registration step for the token carried in the route and, on
 * success, opens registration step 4 with the token the screen hands back.
 */
package com.lorbetix.financecore.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lorbetix.financecore.ui.screens.RegistrationEmploymentDetailsScreen
import com.lorbetix.financecore.viewmodels.AuthViewModel

class AppNavigationRegistrationEmploymentDetails(
    private val authViewModel: AuthViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val token = entry.arguments?.getString("token") ?: ""
        RegistrationEmploymentDetailsScreen(
            token = token,
            viewModel = authViewModel,
            onSuccess = { nextToken -> navController.navigate(Screen.RegistrationStep4.createRoute(nextToken)) }
        )
    }
}
