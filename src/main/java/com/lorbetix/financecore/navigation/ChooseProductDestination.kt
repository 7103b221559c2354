package com.lorbetix.financecore.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lorbetix.financecore.ui.screens.ChooseProductScreen
import com.lorbetix.financecore.viewmodels.LoanProductViewModel

class ChooseProductDestination(
    private val loanProductVM: LoanProductViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Only the id and name go into the route. The rate and interest method are ignored. A
        // picked product starts a new application, so its first save inserts a row of its own.
        val onProductSelected = remember(loanProductVM, navController) { { id: Int, name: String, _: Double, _: String ->
            loanProductVM.currentAppId = null
            navController.navigate(Screen.ProductRequirements.createRoute(id, name))
        } }
        val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }
        ChooseProductScreen(loanProductVM, onProductSelected, onBack)
    }
}
