/*
 * Collects an email and password, submits them through AuthViewModel.login and reacts to the
 * resulting loginState. A Success state moves on to the code step with the returned customer id.
 * An Error state shows its message under the fields. Loading disables the button and puts a
 * spinner in it. Field values live in rememberSaveable so they survive recreation; registration
 * and password recovery are left to their callbacks.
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
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lorbetix.financecore.viewmodels.AuthLoginState
import com.lorbetix.financecore.viewmodels.AuthViewModel

/**
 * Sign-in with email and password; the server then sends a code, verified on the OTP screen.
 */
@Composable
fun LoginScreen(
    viewModel: AuthViewModel,
    onOtpRequested: (Int) -> Unit,
    onRegister: () -> Unit,
    onForgotPassword: () -> Unit
) {
    val state by viewModel.loginState.collectAsStateWithLifecycle()
    var email by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }

    // Keyed on state, the effect reruns on each new state, but only Success acts. A missing
    // customerId is passed on as 0.
    LaunchedEffect(state) {
        (state as? AuthLoginState.Success)?.let { onOtpRequested(it.loginData.customerId ?: 0) }
    }

    // Derived on each recomposition from the collected state; it both disables the button and
    // swaps its label.
    val isLoading = state is AuthLoginState.Loading
    val fieldColors = formFieldColors()

    FormColumn("Welcome back", "Sign in to your FinanceCore account") {
        // The email is trimmed on every edit, so spaces cannot be kept at either end, including
        // pasted ones.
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
        TextButton(onClick = onForgotPassword, modifier = Modifier.align(Alignment.End)) {
            Text("Forgot password?", color = TextSecondary)
        }
        (state as? AuthLoginState.Error)?.let {
            // The message is shown as the state carries it, and stays until the state changes.
            Text(it.message, color = ErrorColor)
        }
        Spacer(Modifier.height(16.dp))
        // Enabled only when neither field is blank and no request is in flight, which blocks
        // repeat submissions while Loading.
        Button(
            onClick = { viewModel.login(email, password) },
            enabled = !isLoading && email.isNotBlank() && password.isNotBlank(),
            modifier = Modifier.fillMaxWidth().height(52.dp),
            colors = ButtonDefaults.buttonColors(containerColor = MidnightIndigo)
        ) {
            // The spinner replaces the label inside the button; the form itself stays in place.
            if (isLoading) CircularProgressIndicator(color = Color.White, modifier = Modifier.size(24.dp))
            else Text("Sign In", fontWeight = FontWeight.Bold)
        }
        Spacer(Modifier.height(8.dp))
        TextButton(onClick = onRegister, modifier = Modifier.fillMaxWidth()) {
            Text("New here? Create an account", color = MidnightIndigo)
        }
    }
}
