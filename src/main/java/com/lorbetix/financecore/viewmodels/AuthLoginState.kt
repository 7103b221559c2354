/*
 * Models the login UI's states: idle, loading, success carrying the LoginData, or error carrying a
 * message.
 */
package com.lorbetix.financecore.viewmodels

import com.lorbetix.financecore.models.LoginData

// Define Login States for the UI
sealed class AuthLoginState {
    object Idle : AuthLoginState()
    object Loading : AuthLoginState()
    data class Success(val loginData: LoginData) : AuthLoginState()
    data class Error(val message: String) : AuthLoginState()
}
