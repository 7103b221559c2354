/*
 * Takes a six-digit code and submits it, with the customer id, to AuthViewModel.verifySync, then
 * watches registrationState for the outcome. Loading disables the button behind a spinner, Error
 * shows its message, and OtpVerified calls onSuccess. The phone only appears in the subtitle; the
 * request carries customerId and the code.
 */
package com.lorbetix.financecore.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lorbetix.financecore.viewmodels.AuthViewModel
import com.lorbetix.financecore.viewmodels.RegistrationState

/**
 * The code sent by the account lookup; once verified, the account is downloaded to this device.
 */
@Composable
fun SyncOtpVerificationScreen(
    customerId: Int,
    phone: String,
    viewModel: AuthViewModel,
    onSuccess: () -> Unit
) {
    val state by viewModel.registrationState.collectAsStateWithLifecycle()
    // Held in remember rather than rememberSaveable, so a recreated activity starts with an empty
    // code.
    var otp by remember { mutableStateOf(TextFieldValue("")) }

    // Keyed on state, so onSuccess runs on each change into OtpVerified; this screen does not
    // reset the state.
    LaunchedEffect(state) {
        if (state is RegistrationState.OtpVerified) onSuccess()
    }

    val isLoading = state is RegistrationState.Loading

    FormColumn("Verify your phone", "Enter the 6-digit code sent to $phone.") {
        // An input longer than six characters or holding any non-digit is dropped whole and the
        // previous value kept: pasting "12a4" leaves the code as it was, while "1234" is accepted.
        OtpInputField(otp) { input -> if (input.text.length <= 6 && input.text.all { it.isDigit() }) otp = input }
        (state as? RegistrationState.Error)?.let {
            Spacer(Modifier.height(12.dp))
            Text(it.message, color = ErrorColor)
        }
        Spacer(Modifier.height(24.dp))
        // Enabled only at exactly six digits and not loading; the filter above makes six digits
        // the only complete form.
        Button(
            onClick = { viewModel.verifySync(customerId, otp.text) },
            enabled = !isLoading && otp.text.length == 6,
            modifier = Modifier.fillMaxWidth().height(52.dp),
            colors = ButtonDefaults.buttonColors(containerColor = MidnightIndigo)
        ) {
            if (isLoading) CircularProgressIndicator(color = Color.White, modifier = Modifier.size(24.dp))
            else Text("Verify & Sync", fontWeight = FontWeight.Bold)
        }
    }
}
