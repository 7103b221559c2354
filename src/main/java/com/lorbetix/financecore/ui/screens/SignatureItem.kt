/*
 * Adds a lazy-list item that wraps SignatureContent in a titled section. Both MutableState objects
 * are passed through unchanged, so the item shares them with its caller.
 */
package com.lorbetix.financecore.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Draw
import androidx.compose.runtime.MutableState

fun LazyListScope.SignatureItem(
    localSignaturePath: MutableState<String>,
    showSignatureModal: MutableState<Boolean>
) {
    // Unlike the customer item, this item draws its section in every case.
    item {
        DetailSection("Electronic Signature", Icons.Default.Draw) {
            SignatureContent(localSignaturePath, showSignatureModal)
        }
    }
}
