/*
 * Builds the disbursement-details screen from route arguments. When it finishes, the user goes to
 * their dashboard with the whole back stack cleared.
 */
package com.lorbetix.financecore.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lorbetix.financecore.models.Customer
import com.lorbetix.financecore.ui.screens.DisbursementDetailsScreen
import com.lorbetix.financecore.viewmodels.AuthViewModel

class DisbursementDetailsDestination(
    private val authViewModel: AuthViewModel,
    private val navController: NavHostController,
    private val currentUser: State<Customer?>
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Each absent argument becomes an empty string or zero rather than failing.
        val method    = entry.arguments?.getString("method")    ?: ""
        // The amount travels as a Float and is widened to Double here, so a value such as 0.1
        // arrives with Float precision, not as the exact Double 0.1.
        val amount    = entry.arguments?.getFloat("amount")?.toDouble() ?: 0.0
        val tenure    = entry.arguments?.getInt("tenure")       ?: 0
        val phone     = entry.arguments?.getString("phone")    ?: ""
        val productId = entry.arguments?.getInt("productId")   ?: 0
        val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }
        // currentUser is read when onDone runs, not when the lambda is remembered, so it uses the
        // latest user.
        val onDone = remember(navController, currentUser) { {
            val user = currentUser.value
            // With no signed-in user, the dashboard route is built with id 0.
            navController.navigate(Screen.Dashboard.createRoute(user?.id ?: 0)) {
                // Clear the whole back stack so the dashboard becomes the new root
                popUpTo(0) { inclusive = true }
            }
        } }
        DisbursementDetailsScreen(authViewModel, method, amount, tenure, phone, productId, onBack, onDone)
    }
}
