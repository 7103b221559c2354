/*
 * Collects nullable customer values only to log them: a null is logged as a warning, a customer as
 * a debug line with id and status.
 */
package com.lorbetix.financecore.viewmodels

import android.util.Log

import com.lorbetix.financecore.models.Customer

import kotlinx.coroutines.flow.FlowCollector

internal object CurrentUserLogger : FlowCollector<Customer?> {
    override suspend fun emit(value: Customer?) {
        if (value == null) Log.w("AuthVM", "INTERNAL TRACKER: Current User is [NULL] (Empty DB)")
        else Log.d("AuthVM", "INTERNAL TRACKER: User Found! [ID: ${value.id}, Status: ${value.status}]")
    }
}
