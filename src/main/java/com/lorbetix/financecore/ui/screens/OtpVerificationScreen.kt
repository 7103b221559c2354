/*
 * Runs the phone-code step. The entered code, the resend countdown and its running flag are held
 * as remembered state and passed, with AuthViewModel, to OtpVerificationColumnContent, which draws
 * the form. ResendCountdown ticks the shared seconds down while the flag is true. The screen
 * watches registrationState, moves on through onVerificationSuccess when it becomes OtpVerified,
 * and prints any Error message under the form. OtpInputField is a standalone code field with a
 * placeholder instead of a label.
 */
package com.lorbetix.financecore.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lorbetix.financecore.viewmodels.AuthViewModel
import com.lorbetix.financecore.viewmodels.RegistrationState
import kotlinx.coroutines.delay

/** Seconds before a new code may be requested; the countdown shows them as 00:ss. */
private const val RESEND_SECONDS = 30

/**
 * Verifies the phone with the code sent at registration or login. Resend is offered once the
 * countdown ends; a verified customer goes on with their id.
 */
@Composable
fun OtpVerificationScreen(
    initialCustomerId: Int,
    viewModel: AuthViewModel,
    onVerificationSuccess: (Int) -> Unit,
    onBack: () -> Unit
) {
    // Kept as a State object rather than delegated, so the same holder can be handed to the
    // content composable.
    val registrationState = viewModel.registrationState.collectAsStateWithLifecycle()
    val otpValue = remember { mutableStateOf(TextFieldValue("")) }
    val isTimerRunning = remember { mutableStateOf(true) }
    // The same holders go to ResendCountdown and to the content below, so a change made through
    // one is seen by both.
    val timerSeconds = remember { mutableIntStateOf(RESEND_SECONDS) }

    ResendCountdown(timerSeconds, isTimerRunning)

    // Reruns on every new registration state; only OtpVerified acts, passing on the verified
    // customer's id.
    LaunchedEffect(registrationState.value) {
        (registrationState.value as? RegistrationState.OtpVerified)?.let { onVerificationSuccess(it.customer.id) }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Its result is called with this column's scope, so the content's items sit in the same
        // scrolling column as the error text below.
        OtpVerificationColumnContent(
            otpValue, viewModel, initialCustomerId, onBack, registrationState, isTimerRunning, timerSeconds
        ).invoke(this)
        (registrationState.value as? RegistrationState.Error)?.let {
            Text(it.message, color = ErrorColor, textAlign = TextAlign.Center, modifier = Modifier.padding(horizontal = 32.dp))
        }
    }
}

/** The 6-digit code field, wide-spaced and centred, with a number keyboard. */
@Composable
fun OtpInputField(value: TextFieldValue, onValueChange: (TextFieldValue) -> Unit) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth(),
        singleLine = true,
        placeholder = { Text("Enter code", modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center) },
        textStyle = TextStyle(fontSize = 24.sp, fontWeight = FontWeight.Bold, letterSpacing = 8.sp, textAlign = TextAlign.Center, color = TextPrimary),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
        shape = RoundedCornerShape(12.dp),
        colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = MidnightIndigo, unfocusedBorderColor = BorderColor)
    )
}

/** Counts the resend timer down once a second while it runs, and stops it at zero. */
@Composable
internal fun ResendCountdown(timerSeconds: MutableIntState, isTimerRunning: MutableState<Boolean>) {
    // Keyed on the flag: any change cancels the running loop, and setting it to true launches a
    // new one. Each pass waits one second and then decrements, so from 30 the loop ends after 30
    // ticks, about 30 seconds.
    LaunchedEffect(isTimerRunning.value) {
        while (isTimerRunning.value && timerSeconds.intValue > 0) {
            delay(1000)
            timerSeconds.intValue--
        }
        // Reached at zero and also when a loop starts with the flag already false, so after a loop
        // ends normally the flag is false. A restart must first set the seconds above zero, or the
        // loop exits at once.
        isTimerRunning.value = false
    }
}
