/*
 * Collects email and password for the first registration step, sends them through AuthViewModel
 * and, when the view model reports success, hands the returned registration token onward. The view
 * model's registrationState drives the screen: Loading swaps the button label for a spinner, Error
 * prints its message, and Step1Success triggers navigation once. FormColumn and formFieldColors
 * supply the layout and field colours that the sign-in forms share.
 */
package com.lorbetix.financecore.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lorbetix.financecore.viewmodels.AuthViewModel
import com.lorbetix.financecore.viewmodels.RegistrationState

/**
 * Registration step 1: email and password. The server answers with the registration token that
 * carries the later steps.
 */
@Composable
fun RegistrationStep1Screen(
    viewModel: AuthViewModel,
    onRegistered: (String) -> Unit,
    onSyncLookup: () -> Unit,
    onBack: () -> Unit
) {
    // Collection pauses while the screen's lifecycle is below started.
    val state by viewModel.registrationState.collectAsStateWithLifecycle()
    // rememberSaveable keeps the typed values, passwords included, across configuration changes.
    var email by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }
    var confirm by rememberSaveable { mutableStateOf("") }

    LaunchedEffect(state) {
        (state as? RegistrationState.Step1Success)?.let {
            // Consumed once, so coming back to this step doesn't move on again
            viewModel.resetRegistrationState()
            // The token comes from the captured success value, so resetting the state first
            // doesn't lose it.
            onRegistered(it.registrationToken)
        }
    }

    val isLoading = state is RegistrationState.Loading
    val fieldColors = formFieldColors()

    FormColumn("Create your account", "Step 1 of 6: sign-in details") {
        OutlinedTextField(
            value = email, onValueChange = { email = it.trim() }, label = { Text("Email") },
            singleLine = true, colors = fieldColors, modifier = Modifier.fillMaxWidth(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email)
        )
        Spacer(Modifier.height(12.dp))
        OutlinedTextField(
            value = password, onValueChange = { password = it }, label = { Text("Password") },
            singleLine = true, colors = fieldColors, modifier = Modifier.fillMaxWidth(),
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password)
        )
        Spacer(Modifier.height(12.dp))
        OutlinedTextField(
            value = confirm, onValueChange = { confirm = it }, label = { Text("Confirm password") },
            singleLine = true, colors = fieldColors, modifier = Modifier.fillMaxWidth(),
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password)
        )
        (state as? RegistrationState.Error)?.let {
            // Shown only while registrationState is Error.
            Spacer(Modifier.height(12.dp))
            Text(it.message, color = ErrorColor)
        }
        Spacer(Modifier.height(24.dp))
        // Any blank field disables the button. The screen doesn't compare password and confirm
        // itself; it passes both to registerStep1. The button is also disabled while Loading, so a
        // second tap can't send a duplicate request.
        Button(
            onClick = { viewModel.registerStep1(email, password, confirm) },
            enabled = !isLoading && email.isNotBlank() && password.isNotBlank() && confirm.isNotBlank(),
            modifier = Modifier.fillMaxWidth().height(52.dp),
            colors = ButtonDefaults.buttonColors(containerColor = MidnightIndigo)
        ) {
            if (isLoading) CircularProgressIndicator(color = Color.White, modifier = Modifier.size(24.dp))
            else Text("Continue", fontWeight = FontWeight.Bold)
        }
        Spacer(Modifier.height(8.dp))
        // Existing customers leave this flow through onSyncLookup without touching the
        // registration state.
        TextButton(onClick = onSyncLookup, modifier = Modifier.fillMaxWidth()) {
            Text("Already a customer? Sync your account", color = MidnightIndigo)
        }
        TextButton(onClick = onBack, modifier = Modifier.fillMaxWidth()) {
            Text("Back", color = TextSecondary)
        }
    }
}

/** The white, scrolling form of the sign-in screens, under its title and subtitle. */
@Composable
internal fun FormColumn(title: String, subtitle: String, content: @Composable ColumnScope.() -> Unit) {
    // The background comes before verticalScroll and the padding after it, so white fills the
    // whole screen while the 24dp inset scrolls with the content.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .verticalScroll(rememberScrollState())
            .padding(24.dp)
    ) {
        Text(title, fontSize = 24.sp, fontWeight = FontWeight.ExtraBold, color = MidnightIndigo)
        Text(subtitle, color = TextSecondary)
        Spacer(Modifier.height(24.dp))
        // The content runs in this Column's scope, so callers' fields stack under the subtitle and
        // scroll with it.
        content()
    }
}

/**
 * Only the focused border and both label colours are set; every other colour keeps the Material
 * default.
 */
@Composable
internal fun formFieldColors() = OutlinedTextFieldDefaults.colors(
    focusedBorderColor = MidnightIndigo,
    focusedLabelColor = MidnightIndigo,
    unfocusedLabelColor = TextSecondary
)
