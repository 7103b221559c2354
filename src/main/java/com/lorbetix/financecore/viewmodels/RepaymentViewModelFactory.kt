/*
 * Builds RepaymentViewModel with the given repository for the lifecycle library. A request for any
 * other ViewModel class throws IllegalArgumentException naming that class.
 */
package com.lorbetix.financecore.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lorbetix.financecore.repository.AuthRepository

class RepaymentViewModelFactory(private val repository: AuthRepository) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(RepaymentViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return RepaymentViewModel(repository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
