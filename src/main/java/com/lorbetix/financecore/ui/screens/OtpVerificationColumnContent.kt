/*
 * Renders the OTP verification step as a column with a lock badge, a heading, a six-digit code
 * field, a verify button, a resend control and a back link. The caller owns all the state handles
 * passed to the constructor. Only the code field's value is written here; registration state and
 * timer state are read to decide what to show. Verification is sent to the view model only for a
 * complete six-digit code, and the button and resend link are disabled while the registration
 * state reports loading at step 5.
 */
package com.lorbetix.financecore.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LockPerson
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.lorbetix.financecore.viewmodels.AuthViewModel
import com.lorbetix.financecore.viewmodels.RegistrationState

// ==================== HELPER COMPOSABLES ====================

@Composable
private fun OtpVerifyButtonContent(isLoading: Boolean) {
    // While loading, a 24dp white spinner replaces the label inside the button, so the button
    // keeps its size and the spinner shows against the dark container.
    if (isLoading) {
        CircularProgressIndicator(
            modifier = Modifier.size(24.dp),
            color = Color.White,
            strokeWidth = 2.dp
        )
    } else {
        Text("Verify & Next", fontWeight = FontWeight.Bold)
    }
}

/**
 * Each constructor argument is a state handle or callback owned by the caller, so its values
 * outlive this object; a new instance reads the same current values.
 */
internal class OtpVerificationColumnContent(
    private val otpValue: MutableState<TextFieldValue>,
    private val viewModel: AuthViewModel,
    private val customerId: Int,
    private val onBack: () -> Unit,
    private val registrationState: State<RegistrationState>,
    private val isTimerRunning: MutableState<Boolean>,
    private val timerSeconds: MutableIntState
) {
    @Composable
    fun invoke(columnScope: ColumnScope) {
        
        // Repeats the button's length check so that a click can never send a partial code; for
        // example, "12345" does nothing.
        fun verifyOtpIfComplete() {
            if (otpValue.value.text.length == 6) {
                viewModel.verifyOtp(customerId, otpValue.value.text)
            }
        }
        Column(
            modifier = Modifier.padding(32.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // Circular lock badge
            Box(
                modifier = Modifier
                    .size(72.dp)
                    .background(MidnightIndigo.copy(alpha = 0.1f), CircleShape),
                contentAlignment = Alignment.Center
            ) {
                Icon(Icons.Default.LockPerson, contentDescription = null, modifier = Modifier.size(36.dp), tint = MidnightIndigo)
            }
            Spacer(modifier = Modifier.height(24.dp))
            Text("Verification Required", style = MaterialTheme.typography.headlineSmall, color = MidnightIndigo, fontWeight = FontWeight.Bold)
            Spacer(modifier = Modifier.height(8.dp))
            Text("Enter the 6-digit security code sent to your phone.", style = MaterialTheme.typography.bodyMedium, color = TextSecondary, textAlign = TextAlign.Center)
            Spacer(modifier = Modifier.height(32.dp))
            OtpInputField(
                otpValue.value,
                { input: TextFieldValue ->
                    if (input.text.length <= 6 && input.text.all { char -> char.isDigit() }) {
                        otpValue.value = input
                    }
                }
            )
            Spacer(modifier = Modifier.height(32.dp))
            
            // Step 5 is the OTP verification request
            val isVerifyingOtpStep = (registrationState.value as? RegistrationState.Loading)?.step == 5
            
            Button(
                onClick = { verifyOtpIfComplete() },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp),
                enabled = otpValue.value.text.length == 6 && !isVerifyingOtpStep,
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = MidnightIndigo,
                    contentColor = Color.White,
                    disabledContainerColor = MidnightIndigo.copy(alpha = 0.4f),
                    disabledContentColor = Color.White.copy(alpha = 0.6f)
                )
            ) {
                // The loading flag is the same one that disables the button, so the spinner only
                // appears on a disabled button.
                OtpVerifyButtonContent(isLoading = isVerifyingOtpStep)
            }
            
            Spacer(modifier = Modifier.height(24.dp))
            
            if (isTimerRunning.value) {
                // The seconds are zero-padded to two digits after a fixed "00:" prefix, so 7 shows
                // as "00:07" and 30 as "00:30".
                Text("Resend in 00:${timerSeconds.intValue.toString().padStart(2, '0')}", color = TextSecondary, style = MaterialTheme.typography.bodySmall, fontWeight = FontWeight.Medium)
            } else {
                // The resend link only appears once the timer has stopped, and it is also disabled
                // while verification is in progress.
                TextButton(
                    onClick = { viewModel.resendOtp(customerId) },
                    enabled = !isVerifyingOtpStep
                ) {
                    Text("Resend OTP", color = MidnightIndigo, fontWeight = FontWeight.Bold)
                }
            }
            
            // The back action is handed straight to the caller's callback, with no state reset
            // here.
            TextButton(onClick = onBack) {
                Text("Back to Role Selection", color = TextSecondary, style = MaterialTheme.typography.bodyMedium)
            }
        }
    }
}
