/*
 * Shows the loan success screen for the application id read from the back-stack entry's arguments.
 * Its back action resets navigation to the current customer's dashboard.
 */
package com.lorbetix.financecore.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lorbetix.financecore.models.Customer
import com.lorbetix.financecore.ui.screens.LoanSuccessScreen
import com.lorbetix.financecore.viewmodels.LoanProductViewModel

class LoanSuccessDestination(
    private val loanProductVM: LoanProductViewModel,
    private val currentUser: State<Customer?>,
    private val navController: NavHostController
) {
    @Composable operator fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
                        // A missing argument bundle gives 0, and Bundle.getLong also returns 0 for
                        // an absent key. Both cases therefore yield 0.
                        val appId = backStackEntry.arguments?.getLong("appId") ?: 0L
                        LoanSuccessScreen(
                            applicationId = appId,
                            viewModel = loanProductVM,
                            onBack = {
                                val customerId = currentUser.value?.id ?: 0
                                // Clear the whole back stack before showing the dashboard
                                navController.navigate(Screen.Dashboard.createRoute(customerId)) {
                                    // Inclusive popping leaves no earlier entry behind the new
                                    // dashboard.
                                    popUpTo(0) { inclusive = true }
                                }
                            }
                        )
                    }
}
