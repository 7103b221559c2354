/*
 * Shows a read-only expiry date field whose text comes from the shared expiryDate state. Tapping
 * it sets the shared showDatePicker flag to true. It never writes the date itself, so code holding
 * these states must show the picker and store the chosen date in expiryDate.
 */
package com.lorbetix.financecore.ui.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Read-only expiry date field that opens the date picker on tap. */
private class ExpiryDateFieldContent(
    private val expiryDate: MutableState<String>,
    private val showDatePicker: MutableState<Boolean>,
) {
    /**
     * Being an extension on AnimatedVisibilityScope, this can only be called inside such a scope,
     * though the body uses nothing from it.
     */
    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        // Reading the state here makes this recompose whenever expiryDate changes.
        val expiryDisplayValue = expiryDate.value
        // The click only ever sets the flag to true; closing the picker is left to whoever reads
        // it.
        val fieldModifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.dp)
            .clickable { showDatePicker.value = true }
        // With enabled false and readOnly true, no typing reaches onValueChange, so it can stay
        // empty.
        OutlinedTextField(
            value = expiryDisplayValue,
            onValueChange = { },
            modifier = fieldModifier,
            enabled = false,
            readOnly = true,
            label = { Text("Expiry Date") },
            trailingIcon = { Icon(Icons.Default.DateRange, contentDescription = null) },
            shape = RoundedCornerShape(12.dp),
            // The field is disabled, so only the disabled colours are customised
            colors = OutlinedTextFieldDefaults.colors(
                disabledTextColor = TextPrimary,
                disabledBorderColor = BorderColor,
                disabledLabelColor = TextSecondary,
            ),
        )
    }
}
