/*
 * Draws a row of three equal-width buttons under the signature pad. Cancel closes the modal by
 * clearing the shared visibility flag. Clear and Done pass CLEAR or COMPLETE to the supplied
 * action callback. The caller owns both the flag and the callback, so it decides what clearing or
 * completing actually does.
 */
package com.lorbetix.financecore.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import io.github.joelkanyi.sain.SignatureAction

@Composable
internal fun SignatureActionButtons(
    showSignatureModal: MutableState<Boolean>,
    action: (SignatureAction) -> Unit
) {
    Row(
        modifier = Modifier
            .padding(top = 16.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Cancel changes only the visibility flag and never calls action.
        OutlinedButton(
            onClick = { showSignatureModal.value = false },
            modifier = Modifier.weight(1f)
        ) {
            Text("❌ Cancel")
        }

        // Clear gets a light grey fill with black text so it reads as secondary to Done.
        Button(
            onClick = { action(SignatureAction.CLEAR) },
            modifier = Modifier.weight(1f),
            colors = ButtonDefaults.buttonColors(containerColor = Color.LightGray)
        ) {
            Text("Clear", color = Color.Black)
        }

        Button(
            onClick = { action(SignatureAction.COMPLETE) },
            modifier = Modifier.weight(1f),
            colors = ButtonDefaults.buttonColors(containerColor = MidnightIndigo)
        ) {
            Text("✅ Done")
        }
    }
}
