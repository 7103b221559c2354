/*
 * Shows the second registration step with the token from the route and wires its forward and back
 * callbacks. Going forward reads the registration state when the click happens. It passes a
 * registration token to step three only if that state is Step2Success; otherwise the route gets an
 * empty token.
 */
package com.lorbetix.financecore.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lorbetix.financecore.ui.screens.RegistrationStep2Screen
import com.lorbetix.financecore.viewmodels.AuthViewModel
import com.lorbetix.financecore.viewmodels.RegistrationState

class RegistrationStep2Destination(
    private val authViewModel: AuthViewModel,
    private val navController: NavHostController
) {
    @Composable
    fun AnimatedContentScope.Content(entry: NavBackStackEntry) {
        val token = entry.arguments?.getString("token") ?: ""
        // The state is cast at click time, not at composition, so a success that arrives after
        // this screen is composed is still seen.
        val onNext: () -> Unit = {
            val success = authViewModel.registrationState.value as? RegistrationState.Step2Success
            val registrationToken = success?.registrationToken ?: ""
            navController.navigate(Screen.RegistrationStep3.createRoute(registrationToken))
        }
        val onBack: () -> Unit = { navController.popBackStack() }
        RegistrationStep2Screen(token, authViewModel, onNext, onBack)
    }
}
