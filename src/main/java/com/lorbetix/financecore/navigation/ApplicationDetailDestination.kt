/*
 * Builds the application-detail screen and makes its edit-draft action load the draft into the
 * shared LoanProductViewModel, then open the employment-details step.
 */
package com.lorbetix.financecore.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lorbetix.financecore.ui.screens.ApplicationDetailScreen
import com.lorbetix.financecore.viewmodels.LoanProductViewModel

class ApplicationDetailDestination(
    private val loanProductVM: LoanProductViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // A missing argument bundle gives 0L.
        val appId       = entry.arguments?.getLong("appId") ?: 0L
        val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }
        val onLoadDraft = remember(loanProductVM, navController) {
            { id: Long ->
                loanProductVM.loadDraftIntoState(id)
                // This runs right after loadDraftIntoState returns, with no wait on isLoading, so
                // the next screen sees whatever view model state exists at that moment.
                navController.navigate(Screen.LoanEmploymentDetails.route)
            }
        }
        ApplicationDetailScreen(
            appId           = appId,
            viewModel       = loanProductVM,
            onBack          = onBack,
            onEditDraft     = onLoadDraft
        )
    }
}
