/*
 * Shows the first registration step by passing the shared AuthViewModel and three remembered
 * navigation callbacks to RegistrationStep1Screen. A token from a finished step 1 goes into the
 * step 2 route, the sync-lookup action opens its screen, and back pops the stack.
 */
package com.lorbetix.financecore.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lorbetix.financecore.ui.screens.RegistrationStep1Screen
import com.lorbetix.financecore.viewmodels.AuthViewModel

/** Registration step 1 destination: forwards to step 2, sync lookup or back. */
internal class AppNavigationRegistrationStep1Content(
    private val authViewModel: AuthViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // remember keyed on navController keeps the same lambda instances across recompositions,
        // so the screen gets stable callbacks until the controller changes.
        val onRegistered = remember(navController) {
            { token: String ->
                navController.navigate(Screen.RegistrationStep2.createRoute(token))
            }
        }
        val onSyncLookup = remember(navController) {
            {
                navController.navigate(Screen.SyncLookup.route)
            }
        }
        // popBackStack returns a Boolean; the explicit () -> Unit type discards it so the lambda
        // matches the callback type.
        val onBack: () -> Unit = remember(navController) {
            {
                navController.popBackStack()
            }
        }
        RegistrationStep1Screen(
            viewModel = authViewModel,
            onRegistered = onRegistered,
            onSyncLookup = onSyncLookup,
            onBack = onBack
        )
    }
}
