/*
 * Shows registration step 3 for the route's token, going forward to the next-of-kin step or back
 * to the previous entry.
 */
package com.lorbetix.financecore.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lorbetix.financecore.ui.screens.RegistrationStep3Screen
import com.lorbetix.financecore.viewmodels.AuthViewModel

class AppNavigationRegistrationStep3(
    private val authViewModel: AuthViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        val token = entry.arguments?.getString("token") ?: ""
        RegistrationStep3Screen(
            token = token,
            viewModel = authViewModel,
            onNext = { navController.navigate(Screen.RegistrationNextOfKin.createRoute(token)) },
            onBack = { navController.popBackStack() }
        )
    }
}
