/*
 * Sends a phone number to AuthViewModel.syncLookup and reads the view model's registrationState to
 * decide what to draw and when to leave. Loading disables the button and swaps its label for a
 * spinner, and Error prints its message under the field. OtpResent hands the customer id and this
 * phone to onNext and then resets the state. The phone lives only in this screen's saveable state,
 * which is why it is passed on together with the id.
 */
package com.lorbetix.financecore.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lorbetix.financecore.viewmodels.AuthViewModel
import com.lorbetix.financecore.viewmodels.RegistrationState

/**
 * Brings an existing account onto this device: the phone number finds it and the server sends a
 * code to that phone.
 */
@Composable
fun SyncAccountScreen(
    vm: AuthViewModel,
    onNext: (Int, String) -> Unit,
    onBack: () -> Unit
) {
    // Collected with the lifecycle, so updates are read only while the screen is at least started.
    val state by vm.registrationState.collectAsStateWithLifecycle()
    // rememberSaveable keeps the typed number across activity recreation.
    var phone by rememberSaveable { mutableStateOf("") }

    // The success is consumed (reset) so that coming back to this screen doesn't move on again
    LaunchedEffect(state) {
        (state as? RegistrationState.OtpResent)?.let { onNext(it.customerId, phone); vm.resetRegistrationState() }
    }

    // Only Loading blocks the button; any other state, Error included, leaves it usable so the
    // lookup can be retried.
    val isLoading = state is RegistrationState.Loading

    FormColumn("Sync your account", "Enter the phone number your account is registered with. We will send it a code.") {
        // Each change is trimmed, so spaces at the ends never reach the state: " 0971234567 " is
        // stored as "0971234567", and a field holding only spaces stays empty.
        OutlinedTextField(
            value = phone, onValueChange = { phone = it.trim() }, label = { Text("Phone Number") },
            singleLine = true, modifier = Modifier.fillMaxWidth(),
            colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = MidnightIndigo, focusedLabelColor = MidnightIndigo),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone)
        )
        (state as? RegistrationState.Error)?.let {
            // Shown only while the state is Error, with the view model's message as given.
            Spacer(Modifier.height(12.dp))
            Text(it.message, color = ErrorColor)
        }
        Spacer(Modifier.height(24.dp))
        // Enabled only when not loading and the trimmed number is non-empty; the click sends the
        // number exactly as held in phone.
        Button(
            onClick = { vm.syncLookup(phone) },
            enabled = !isLoading && phone.isNotBlank(),
            modifier = Modifier.fillMaxWidth().height(52.dp),
            colors = ButtonDefaults.buttonColors(containerColor = MidnightIndigo)
        ) {
            // While loading, the spinner replaces the label inside the same 52 dp button.
            if (isLoading) CircularProgressIndicator(color = Color.White, modifier = Modifier.size(24.dp))
            else Text("Find my account", fontWeight = FontWeight.Bold)
        }
        TextButton(onClick = onBack, modifier = Modifier.fillMaxWidth()) {
            Text("Back", color = TextSecondary)
        }
    }
}
