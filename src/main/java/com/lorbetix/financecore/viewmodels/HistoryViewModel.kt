/*
 * Loads a customer's transaction history from the repository in a coroutine and exposes it,
 * together with a refreshing flag, as read-only flows. Callers start a load with fetchHistory; the
 * flag is set true before the request and reset afterwards whatever the outcome.
 */
package com.lorbetix.financecore.viewmodels

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorbetix.financecore.models.Transaction
import com.lorbetix.financecore.repository.AuthRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class HistoryViewModel(private val repository: AuthRepository) : ViewModel() {

    private val _transactions = MutableStateFlow<List<Transaction>>(emptyList())
    val transactions: StateFlow<List<Transaction>> = _transactions.asStateFlow()

    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()

    fun fetchHistory(customerId: Int) {
        Log.d("HistoryVM", "fetchHistory called for ID: ${customerId}")
        viewModelScope.launch {
            _isRefreshing.value = true
            try {
                val response = repository.getTransactionHistory(customerId)
                Log.d("HistoryVM", "Response Received: ${response.code()}")

                if (response.isSuccessful) {
                    // A successful response with no body or no data clears the list, while a
                    // failed status leaves the previous list unchanged.
                    _transactions.value = response.body()?.data ?: emptyList()
                }
            } catch (e: Exception) {
                // Exceptions are only logged, so the list keeps its last value.
                Log.e("HistoryVM", "Network Failure: ${e.message}")
            } finally {
                _isRefreshing.value = false
            }
        }
    }
}
