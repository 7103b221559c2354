/*
 * Shows a product's requirements. When done, it opens the loan calculator with the pricing of the
 * product currently selected in the shared LoanProductViewModel.
 */
package com.lorbetix.financecore.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lorbetix.financecore.ui.screens.ProductRequirementsScreen
import com.lorbetix.financecore.viewmodels.LoanProductViewModel

class ProductRequirementsDestination(
    private val loanProductVM: LoanProductViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Absent arguments fall back to 0 and an empty name.
        val productId   = entry.arguments?.getInt("productId") ?: 0
        val productName = entry.arguments?.getString("productName") ?: ""
        val onDone = remember(loanProductVM, navController) {
            {
                // This is read when onDone fires, and the route's productId plays no part in it.
                // The calculator therefore gets the view model's selection, which may differ from
                // the id shown if the selection changed.
                val product = loanProductVM.selectedProduct.value
                // If nothing is selected, onDone does nothing and the requirements screen stays.
                if (product != null) {
                    navController.navigate(
                        Screen.LoanCalculator.createRoute(
                            product.id, product.product, product.monthlyRate,
                            product.interestMethod, product.processingFee, product.processingFeeBasis,
                            product.adminFee, product.insuranceFee,
                            product.penaltyRate, product.penaltyBasis
                        )
                    )
                }
            }
        }
        val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }
        // The route values go only to the screen for display and lookup, while navigation onward
        // depends on the view model.
        ProductRequirementsScreen(productId, productName, loanProductVM, onDone, onBack)
    }
}
