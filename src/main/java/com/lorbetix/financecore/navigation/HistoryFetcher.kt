/*
 * Asks the history view model to fetch history, but only when the id is positive.
 */
package com.lorbetix.financecore.navigation

import com.lorbetix.financecore.viewmodels.HistoryViewModel
import kotlinx.coroutines.CoroutineScope

class HistoryFetcher(
    private val id: Int,
    private val historyVM: HistoryViewModel
) {
    suspend operator fun invoke(scope: CoroutineScope) { if (id > 0) historyVM.fetchHistory(id) }
}
