/*
 * Renders transaction history for one back stack entry. It reads the customer id, gets a
 * HistoryViewModel built from the repository, and collects its transaction and refreshing flows
 * into TransactionHistoryScreen. Fetching runs when the id changes and on each refresh. Back pops
 * the stack.
 */
package com.lorbetix.financecore.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lorbetix.financecore.repository.AuthRepository
import com.lorbetix.financecore.ui.screens.TransactionHistoryScreen
import com.lorbetix.financecore.viewmodels.HistoryViewModel
import com.lorbetix.financecore.viewmodels.HistoryViewModelFactory

class TransactionHistoryDestination(
    private val repository: AuthRepository,
    private val navController: NavHostController
) {

    @Composable
    operator fun invoke(
        sharedScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // A missing bundle or argument yields 0, which blocks both fetches below.
        val customerId = backStackEntry.arguments?.getInt("customerId") ?: 0
        val factory = HistoryViewModelFactory(repository)
        val historyVM: HistoryViewModel = viewModel(factory = factory)
        val transactions by (historyVM.transactions.collectAsState())
        val isRefreshing by (historyVM.isRefreshing.collectAsState())
        // Keyed on customerId, so recomposition alone does not refetch.
        LaunchedEffect(customerId) {
            if (customerId > 0) {
                historyVM.fetchHistory(customerId)
            }
        }
        TransactionHistoryScreen(
            transactions,
            isRefreshing,
            {
                // Same guard as the initial load: a refresh never fetches for id 0.
                if (customerId > 0) {
                    historyVM.fetchHistory(customerId)
                }
            },
            {
                navController.popBackStack()
            }
        )
    }
}
