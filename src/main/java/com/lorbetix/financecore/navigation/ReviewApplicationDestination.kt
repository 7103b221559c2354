/*
 * Shows the review of a loan application identified by route arguments. On submit, it asks the
 * shared view model for an OTP for that customer, then opens the OTP verification route.
 */
package com.lorbetix.financecore.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.lorbetix.financecore.ui.screens.ReviewApplicationScreen
import com.lorbetix.financecore.viewmodels.LoanProductViewModel

class ReviewApplicationDestination(
    private val loanProductVM: LoanProductViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // Extract nav arguments
        val appId = entry.arguments?.getLong("appId") ?: 0L
        // getLong and getInt return 0 for a missing key, and the elvis only covers an absent
        // bundle. For example, a route without customerId yields 0.
        val customerId = entry.arguments?.getInt("customerId") ?: 0
        
        // The OTP request is issued before navigating, and the verification route is given as a
        // literal string rather than through Screen.
        ReviewApplicationScreen(
            appId = appId,
            customerId = customerId,
            viewModel = loanProductVM,
            onBack = { navController.popBackStack() },
            onSubmit = {
                loanProductVM.requestApplicationOtp(customerId)
                navController.navigate("loan_otp_verification")
            }
        )
    }
}
