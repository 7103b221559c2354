/*
 * Hosts the document upload step. It passes the current customer id and the shared loan view model
 * to the screen and routes its three exits: forward to the review of the current application, to
 * the dashboard with the stack cleared, or one step back.
 */
package com.lorbetix.financecore.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.lorbetix.financecore.models.Customer
import com.lorbetix.financecore.ui.screens.DocumentUploadScreen
import com.lorbetix.financecore.viewmodels.LoanProductViewModel

class DocumentUploadDestination(
    private val loanProductVM: LoanProductViewModel,
    private val navController: NavHostController,
    private val currentUser: State<Customer?>
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // This is read during composition, so a change in the current user recomposes with the new
        // id. With no customer the id is 0.
        val currentUserId = currentUser.value?.id ?: 0
        
        // The review route gets the view model's current application id, or 0 when none is set,
        // together with the same customer id.
        DocumentUploadScreen(
            customerId = currentUserId,
            viewModel = loanProductVM,
            onNavigateToReview = { 
                // Navigate to LoanApplicationReview screen
                val appId = loanProductVM.currentAppId ?: 0L
                navController.navigate(Screen.LoanApplicationReview.createRoute(appId, currentUserId))
            },
            onBack = { 
                // Clear the whole back stack before showing the dashboard
                navController.navigate(Screen.Dashboard.createRoute(currentUserId)) {
                    // Removing every entry, this one included, means Back from the dashboard
                    // cannot return to the loan flow.
                    popUpTo(0) { inclusive = true }
                }
            },
            onPreviousStep = { navController.popBackStack() }
        )
    }
}
