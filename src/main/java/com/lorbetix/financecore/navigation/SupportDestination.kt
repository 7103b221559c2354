/*
 * Shows the support screen, whose only navigation is back, popping the current entry.
 */
package com.lorbetix.financecore.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lorbetix.financecore.ui.screens.SupportScreen

/**
 * Holds just the nav controller, since the screen takes no view model or arguments.
 */
class SupportDestination(private val navController: NavHostController) {
    @Composable operator fun invoke(animatedContentScope: AnimatedContentScope, entry: NavBackStackEntry) {
                        SupportScreen(onBack = { navController.popBackStack() })
                    }
}
