/*
 * Supplies DashboardViewModel's constructor arguments to ViewModelProvider, building it from the
 * customer id, session manager and repository held by the factory.
 */
package com.lorbetix.financecore.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lorbetix.financecore.repository.AuthRepository
import com.lorbetix.financecore.utils.SessionManager

class DashboardViewModelFactory(
    private val customerId: Int,
    private val sessionManager: SessionManager,
    private val repository: AuthRepository
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The check makes the unchecked cast sound; any other requested class throws
        // IllegalArgumentException.
        if (modelClass.isAssignableFrom(DashboardViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return DashboardViewModel(customerId, sessionManager, repository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
