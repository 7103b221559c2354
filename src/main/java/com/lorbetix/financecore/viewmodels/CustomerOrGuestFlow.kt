/*
 * Turns a flow of nullable customers into one that never emits null: each null becomes a new guest
 * record with id 0 and status "New", while real customers pass through unchanged, each case logged
 * first.
 */
package com.lorbetix.financecore.viewmodels

import android.util.Log

import com.lorbetix.financecore.models.Customer

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CustomerOrGuestFlow(private val source: Flow<Customer?>) : Flow<Customer> {
    override suspend fun collect(collector: FlowCollector<Customer>) {
        source.collect { customer ->
            val safeCustomer = if (customer == null) {
                Log.d("AuthVM", "Mapping NULL to Guest (ID: 0) -> Triggers Terms Screen")
                // Guest placeholder: id 0, empty number, "Guest" account, status "New"
                Customer(
                    0, "", "Guest", null, null, null, null, "", "",
                    null, null, null, null, null, null, null, null, null,
                    "New", null, null, null, null, false
                )
            } else {
                Log.d("AuthVM", "Navigation Watcher: Current ID in Flow is ${customer.id}")
                customer
            }
            // One value is emitted per source value, in source order.
            collector.emit(safeCustomer)
        }
    }
}
