/*
 * Shows the account sync screen. When the screen reports an id and phone, it opens the OTP
 * verification route for them. Back pops the stack.
 */
package com.lorbetix.financecore.navigation

import android.util.Log
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lorbetix.financecore.ui.screens.SyncAccountScreen
import com.lorbetix.financecore.viewmodels.AuthViewModel

internal class SyncAccountDestination(
    private val authViewModel: AuthViewModel,
    private val navController: NavHostController
) {
    @Composable
    fun AnimatedContentScope.Content(entry: NavBackStackEntry) {
        SyncAccountScreen(
            vm = authViewModel,
            onNext = { id, phone ->
                Log.d("Nav", "Navigating to Sync OTP with ID: $id and Phone: $phone")
                if (id != 0) {
                    // This runs only when id is non-zero. A zero id is still logged above but
                    // leaves the user on this screen.
                    navController.navigate(Screen.SyncOtpVerification.createRoute(id, phone))
                }
            },
            onBack = { navController.popBackStack() }
        )
    }
}
