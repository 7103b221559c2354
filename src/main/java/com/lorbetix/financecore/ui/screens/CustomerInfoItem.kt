/*
 * Adds a single lazy-list item that shows the customer section only while the shared state holds a
 * customer. When the state is null, the item is still added but draws nothing.
 */
package com.lorbetix.financecore.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.runtime.MutableState
import com.lorbetix.financecore.models.Customer

fun LazyListScope.CustomerInfoItem(customerState: MutableState<Customer?>) {
    item {
        // The state is read inside the item lambda, so setting it later recomposes this item and
        // shows the section.
        val customer = customerState.value
        if (customer != null) {
            DetailSection("Customer Information", Icons.Default.Person) {
                CustomerDetailsContent(customer)
            }
        }
    }
}
