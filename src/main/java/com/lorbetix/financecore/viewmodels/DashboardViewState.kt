/*
 * Three dashboard load states; only Error carries data, a display message.
 */
package com.lorbetix.financecore.viewmodels

sealed class DashboardViewState {
    object Loading : DashboardViewState()
    object Success : DashboardViewState()
    data class Error(val message: String) : DashboardViewState()
}
