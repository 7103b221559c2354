package com.lorbetix.financecore.viewmodels

// Define Logout States for the UI
sealed class AuthLogoutState {
    /**
     * There is no error state; a failed logout returns to Idle.
     */
    object Idle : AuthLogoutState()
    object Loading : AuthLogoutState()
    object Success : AuthLogoutState()
}
