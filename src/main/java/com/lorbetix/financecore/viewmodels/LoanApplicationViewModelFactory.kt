/*
 * Builds LoanApplicationViewModel from the given DAO and session manager when the requested class
 * is that type or one of its supertypes. Any other class throws IllegalArgumentException. The
 * unchecked cast follows the isAssignableFrom test.
 */
package com.lorbetix.financecore.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.lorbetix.financecore.data.CustomerDao
import com.lorbetix.financecore.utils.SessionManager

class LoanApplicationViewModelFactory(
    private val customerDao: CustomerDao,
    private val sessionManager: SessionManager
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(LoanApplicationViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return LoanApplicationViewModel(customerDao, sessionManager) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
