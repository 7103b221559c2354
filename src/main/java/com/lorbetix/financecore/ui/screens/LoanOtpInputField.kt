/*
 * Draws the centred, wide-spaced code input used by the loan OTP steps. Every edit goes straight
 * back through onValueChange to the caller, which owns the TextFieldValue and decides what is
 * kept.
 */
package com.lorbetix.financecore.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The 6-digit code field of the loan and special-offer OTP steps; the caller filters the input. */
@Composable
internal fun LoanOtpInputField(value: TextFieldValue, onValueChange: (TextFieldValue) -> Unit) {
    // Takes a TextFieldValue rather than a String, so the caller also controls cursor and
    // selection. The NumberPassword keyboard offers digits, but nothing here limits length or
    // characters.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth(),
        label = { Text("Verification code") },
        singleLine = true,
        textStyle = TextStyle(fontSize = 24.sp, letterSpacing = 8.sp, textAlign = TextAlign.Center, fontWeight = FontWeight.Bold, color = TextPrimary),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
        shape = RoundedCornerShape(12.dp),
        colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = MidnightIndigo, unfocusedBorderColor = BorderColor, focusedLabelColor = MidnightIndigo)
    )
}
