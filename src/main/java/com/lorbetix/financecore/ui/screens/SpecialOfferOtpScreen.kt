/*
 * Shows the signing-code step for a salary advance. The code text, a 60-second countdown and a
 * running flag are kept as remembered state, the view model's otpState is collected, and
 * everything is handed to SpecialOfferOtpContent together with the ids and callbacks.
 * ResendCountdown gets the same timer state holders, so both it and the content see one shared
 * countdown.
 */
package com.lorbetix.financecore.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lorbetix.financecore.viewmodels.LoanProductViewModel

/**
 * Signs the salary advance with the code requested at the review; a resend is offered after 60 s.
 * A correct code submits the application and calls [onVerified].
 */
@Composable
fun SpecialOfferOtpScreen(
    applicationId: Long,
    customerId: Int,
    viewModel: LoanProductViewModel,
    onVerified: () -> Unit,
    onBack: () -> Unit
) {
    // All three state holders use remember, not rememberSaveable, so a configuration change clears
    // the entered code and restarts the timer at 60.
    val otpValue = remember { mutableStateOf(TextFieldValue("")) }
    val timerSeconds = remember { mutableIntStateOf(60) }
    val isTimerRunning = remember { mutableStateOf(true) }
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED and
    // resumes when it returns.
    val otpState by viewModel.otpState.collectAsStateWithLifecycle()

    // The state holders themselves are passed, not their values, so any change ResendCountdown
    // makes is seen by the content below.
    ResendCountdown(timerSeconds, isTimerRunning)

    Column(
        modifier = Modifier.fillMaxSize().background(Color.White).verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The arguments are positional, so their order must match SpecialOfferOtpContent's
        // parameters. isLoading is read here as a value, not passed as state.
        SpecialOfferOtpContent(
            otpValue, viewModel, customerId, applicationId, onVerified, viewModel.isLoading.value,
            timerSeconds, isTimerRunning, onBack, otpState
        )
    }
}
