/*
 * Renders the code-entry step for authorizing a loan application with a one-time code, laid out
 * inside a caller's column. All state is hoisted: the caller owns the code text, loading flag,
 * error state and resend timer, and this code only reads them or writes new values into them.
 * Entered digits flow into the verify call on the view model, and the resend action both restarts
 * the timer state and asks the view model for a new code. Nothing here counts the timer down; the
 * countdown text only reflects whatever value the caller holds.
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
import androidx.compose.material.icons.filled.VerifiedUser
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lorbetix.financecore.viewmodels.LoanProductViewModel
import com.lorbetix.financecore.viewmodels.OtpUiState

/**
 * Being a ColumnScope extension, this can only be called from inside a Column-style parent.
 * customerId is sent to both the verify and the resend calls, while appId only appears in the
 * prompt text.
 */
@Composable
fun ColumnScope.SpecialOfferOtpContent(
    otpValue: MutableState<TextFieldValue>,
    viewModel: LoanProductViewModel,
    customerId: Int,
    appId: Long,
    onSuccess: () -> Unit,
    isLoading: Boolean,
    timerSeconds: MutableIntState,
    isTimerRunning: MutableState<Boolean>,
    onBack: () -> Unit,
    otpState: OtpUiState
) {
    Column(
        modifier = Modifier.padding(24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier.size(80.dp)
                .background(MidnightIndigo.copy(alpha = 0.1f), CircleShape),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                Icons.Default.VerifiedUser,
                null,
                Modifier.size(40.dp),
                tint = MidnightIndigo
            )
        }

        Spacer(Modifier.height(24.dp))

        Text(
            "Digital Signature",
            color = MidnightIndigo,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleLarge
        )

        Spacer(Modifier.height(8.dp))

        // appId is interpolated as is, so an appId of 42 reads "Application #42".
        Text(
            "Enter the 6-digit verification code sent to your phone to authorize " +
                    "Application #$appId",
            color = TextSecondary,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium
        )

        Spacer(Modifier.height(32.dp))

        // Accept only up to six digits
        LoanOtpInputField(otpValue.value) {
            // The whole edit is rejected if it breaks either rule, so pasting "1234567" or "12a"
            // leaves the previous value unchanged. An empty string passes, because all() is true
            // on no characters, so clearing the field still works.
            if (it.text.length <= 6 && it.text.all { c -> c.isDigit() }) {
                otpValue.value = it
            }
        }

        // Only the Error state adds anything here; every other OtpUiState shows no message and no
        // extra spacing.
        if (otpState is OtpUiState.Error) {
            Spacer(Modifier.height(16.dp))
            Text(
                otpState.message,
                color = ErrorColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
        }

        Spacer(Modifier.height(40.dp))

        // The length check appears both in enabled and in onClick, so verification is only ever
        // requested with exactly six digits. onSuccess is handed to the view model rather than
        // called here.
        Button(
            onClick = {
                if (otpValue.value.text.length == 6) {
                    viewModel.verifyLoanSubmission(customerId, otpValue.value.text, onSuccess)
                }
            },
            modifier = Modifier.fillMaxWidth().height(56.dp),
            enabled = otpValue.value.text.length == 6 && !isLoading,
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = SuccessColor,
                disabledContainerColor = SuccessColor.copy(alpha = 0.4f)
            )
        ) {
            // While loading, the spinner replaces the label, and enabled is false, so repeat taps
            // cannot start a second verification.
            if (isLoading) {
                CircularProgressIndicator(
                    color = Color.White,
                    modifier = Modifier.size(24.dp),
                    strokeWidth = 2.dp
                )
            } else {
                Text("Execute & Disburse", fontWeight = FontWeight.Bold)
            }
        }

        Spacer(Modifier.height(24.dp))

        // The resend click sets the timer to 60 and marks it running before requesting a new code.
        // On the next recomposition, this button is swapped for the countdown text, which blocks
        // an immediate second request.
        if (!isTimerRunning.value) {
            TextButton(onClick = {
                timerSeconds.intValue = 60
                isTimerRunning.value = true
                viewModel.requestApplicationOtp(customerId)
            }) {
                Text("Resend verification code")
            }
        } else {
            // Minutes and seconds are zero-padded to two digits, so 5 shows as "00:05" and 60 as "01:00".
            Text(
                "Request new code in %02d:%02d".format(timerSeconds.intValue / 60, timerSeconds.intValue % 60),
                color = TextSecondary,
                style = MaterialTheme.typography.bodySmall
            )
        }

        Spacer(Modifier.height(8.dp))

        // Navigation back is left entirely to the caller's callback, and no entered code or timer
        // state is reset here.
        TextButton(onClick = onBack) {
            Text("Go back", color = TextSecondary)
        }
    }
}
