/*
 * Shows the loan OTP verification screen for the view model's current application and the
 * signed-in customer. Once verified, it moves to the loan success screen for that same application
 * and keeps the dashboard below it on the stack. Back pops this screen.
 */
package com.lorbetix.financecore.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lorbetix.financecore.models.Customer
import com.lorbetix.financecore.ui.screens.LoanOtpVerificationScreen
import com.lorbetix.financecore.viewmodels.LoanProductViewModel

class LoanOtpVerificationDestination(
    private val loanProductVM: LoanProductViewModel,
    private val navController: NavHostController,
    private val currentUser: State<Customer?>
) {
    @Composable operator fun invoke(animatedContentScope: AnimatedContentScope, entry: NavBackStackEntry) {
                        // Falls back to 0 when no application is current. The same value feeds
                        // both the screen and the success route.
                        val appId = loanProductVM.currentAppId ?: 0L
                        // A null current user gives customer id 0.
                        val customerId = currentUser.value?.id ?: 0
                        LoanOtpVerificationScreen(
                            applicationId = appId,
                            customerId = customerId,
                            viewModel = loanProductVM,
                            onVerified = {
                                // Keep the dashboard below the success screen
                                navController.navigate(Screen.LoanSuccess.createRoute(appId)) {
                                    // Entries above the dashboard, including this OTP screen, are
                                    // removed before pushing success. Back from success then lands
                                    // on the dashboard, if the dashboard is on the stack.
                                    popUpTo(Screen.Dashboard.route) { inclusive = false }
                                }
                            },
                            onBack = { navController.popBackStack() }
                        )
                    }
}
