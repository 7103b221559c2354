/*
 * Creates LoanProductViewModel from the given AuthRepository for any requested class it can be
 * assigned to, and throws IllegalArgumentException for every other class.
 */
package com.lorbetix.financecore.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.lorbetix.financecore.repository.AuthRepository

class LoanProductViewModelFactory(
    private val repository: AuthRepository
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(LoanProductViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return LoanProductViewModel(repository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
