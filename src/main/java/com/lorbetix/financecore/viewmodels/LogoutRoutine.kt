package com.lorbetix.financecore.viewmodels

import android.util.Log

internal suspend fun logoutRoutine(customerId: Int?, model: AuthViewModel) {
    try {
        customerId?.let { model.repository.logout(it) }
        model.sessionManager.clearSession()
        model._logoutState.value = AuthLogoutState.Success
    } catch (e: Exception) {
        Log.e("AuthVM", "Logout Error: ${e.message}")
        // repository.logout ignores server errors, so only a failed local clean-up lands here; the
        // state returns to Idle.
        model._logoutState.value = AuthLogoutState.Idle
    }
}
