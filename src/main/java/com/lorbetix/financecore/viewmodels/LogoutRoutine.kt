package com.lorbetix.financecore.viewmodels

import android.util.Log

internal suspend fun logoutRoutine(customerId: Int?, model: AuthViewModel) {
    try {
        customerId?.let { model.repository.logout(it) }
        model.sessionManager.clearSession()
        model._logoutState.value = AuthLogoutState.Success
    } catch (e: Exception) {
        Log.e("AuthVM", "Logout Error: ${e.message}")
        // If repository.logout throws, clearSession never runs, so the session remains and the
        // state returns to Idle.
        model._logoutState.value = AuthLogoutState.Idle
    }
}
