/*
 * Creates AuthViewModel for ViewModelProvider, passing it the repository and session manager this
 * factory holds; asking for a class that cannot hold an AuthViewModel throws.
 */
package com.lorbetix.financecore.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.lorbetix.financecore.repository.AuthRepository
import com.lorbetix.financecore.utils.SessionManager

class AuthViewModelFactory(
    private val repository: AuthRepository,
    private val sessionManager: SessionManager
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // True for AuthViewModel or any supertype of it, such as ViewModel, which makes the cast
        // below hold.
        if (modelClass.isAssignableFrom(AuthViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return AuthViewModel(repository, sessionManager) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
