/*
 * Builds the application-detail screen for a back-stack entry and makes its edit-draft action
 * reopen the loan calculator. On edit, a coroutine asks the shared LoanProductViewModel to load
 * the draft and waits until its isLoading reads false. It then builds a LoanCalculator route from
 * the product the view model has selected.
 */
package com.lorbetix.financecore.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lorbetix.financecore.ui.screens.ApplicationDetailScreen
import com.lorbetix.financecore.viewmodels.LoanProductViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class ApplicationDetailCalculatorDestination(
    private val loanProductVM: LoanProductViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // A missing argument bundle yields 0L, and that value goes to the screen unchanged.
        val appId       = entry.arguments?.getLong("appId") ?: 0L
        val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }
        // This scope belongs to the composition, so a pending draft load is cancelled if this
        // destination leaves composition.
        val loadScope = rememberCoroutineScope()
        // The lambda captures loadScope, which is stable because rememberCoroutineScope keeps the
        // same scope across recompositions.
        val onLoadDraft = remember<(Long) -> Unit>(loanProductVM, navController) {
            { id: Long -> loadScope.launch {
                loanProductVM.loadDraftIntoState(id)
                // The draft loads in the background; its end clears isLoading.
                snapshotFlow { loanProductVM.isLoading.value }.first { !it }
                // This is read once loadDraftIntoState is done, so the calculator gets whatever
                // product that call leaves selected.
                val product = loanProductVM.selectedProduct.value
                // With no product selected, nothing navigates and the user stays on the detail
                // screen.
                if (product != null) {
                    // All ten pricing fields are copied into the route, so the calculator needs
                    // nothing more from the view model to price the loan.
                    navController.navigate(
                        Screen.LoanCalculator.createRoute(
                            product.id, product.product, product.monthlyRate,
                            product.interestMethod, product.processingFee, product.processingFeeBasis,
                            product.adminFee, product.insuranceFee,
                            product.penaltyRate, product.penaltyBasis
                        )
                    )
                }
            } }
        }
        ApplicationDetailScreen(
            appId       = appId,
            viewModel   = loanProductVM,
            onBack      = onBack,
            onEditDraft = onLoadDraft
        )
    }
}
