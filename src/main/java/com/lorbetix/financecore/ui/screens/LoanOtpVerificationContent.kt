/*
 * Builds the loan OTP verification screen from one public composable and two private ones.
 * LoanOtpVerificationScreen creates the state holders: the entered code, the customer loaded by
 * id, the countdown seconds and its running flag, and the OTP result from the view model. It hands
 * the countdown holders to ResendCountdown and passes all of them to the content inside a
 * scrolling white column. The content writes back into the same holders: it filters input, resets
 * the countdown on resend, and calls verifyLoanSubmission or requestApplicationOtp on the view
 * model.
 */
package com.lorbetix.financecore.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Security
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lorbetix.financecore.models.Customer
import com.lorbetix.financecore.viewmodels.LoanProductViewModel
import com.lorbetix.financecore.viewmodels.OtpUiState

/**
 * Holds no state of its own, so every change goes through the holders passed in. appId is only
 * shown in the text; every view-model call uses the id of the loaded customer.
 */
@Composable
private fun ColumnScope.LoanOtpVerificationContent(
    appId: Long,
    otpValue: MutableState<TextFieldValue>,
    user: State<Customer?>,
    viewModel: LoanProductViewModel,
    onSuccess: () -> Unit,
    timerSeconds: MutableIntState,
    isTimerRunning: MutableState<Boolean>,
    onBack: () -> Unit,
    otpState: State<OtpUiState>
) {
    Column(
        modifier = Modifier
            .padding(24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .size(80.dp)
                .background(MidnightIndigo.copy(alpha = 0.1f), CircleShape),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                Icons.Default.Security,
                null,
                modifier = Modifier.size(40.dp),
                tint = MidnightIndigo
            )
        }
        Spacer(modifier = Modifier.height(24.dp))
        Text(
            "Verify Digital Signature",
            style = MaterialTheme.typography.titleLarge,
            fontWeight = FontWeight.Bold,
            color = MidnightIndigo
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            "Enter the 6-digit code sent to your mobile for Application #$appId",
            textAlign = TextAlign.Center,
            color = TextSecondary,
            style = MaterialTheme.typography.bodyMedium
        )

        Spacer(modifier = Modifier.height(32.dp))
        // Accept at most six characters, digits only
        LoanOtpInputField(
            value = otpValue.value, onValueChange = {
                if (it.text.length <= 6 && it.text.all { char -> char.isDigit() }) {
                    otpValue.value = it
                }
            })

        // State.value is an interface property, so Kotlin cannot smart-cast it, which is why the
        // next Text casts again.
        if (otpState.value is OtpUiState.Error) {
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                (otpState.value as OtpUiState.Error).message,
                color = ErrorColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
        }

        Spacer(modifier = Modifier.height(40.dp))

        Button(
            onClick = {
                if (otpValue.value.text.length == 6) {
                    // produceState starts at null, so a tap before the customer has loaded sends 0
                    // as the id.
                    val customerId = user.value?.id ?: 0
                    viewModel.verifyLoanSubmission(customerId, otpValue.value.text, onSuccess)
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp),
            enabled = otpValue.value.text.length == 6 && !viewModel.isLoading.value,
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = SuccessColor,
                disabledContainerColor = SuccessColor.copy(alpha = 0.4f)
            )
        ) { VerifyButtonContent(viewModel) }

        Spacer(modifier = Modifier.height(24.dp))

        // Setting the timer back to 60 and the flag to true before the request hides this button
        // at the next recomposition, so a resend cannot be tapped twice in a row.
        if (!isTimerRunning.value) {
            // Restart the countdown and request a fresh code
            TextButton(onClick = {
                val customerId = user.value?.id ?: 0
                timerSeconds.intValue = 60
                isTimerRunning.value = true
                viewModel.requestApplicationOtp(customerId)
            }) {
                Text("Resend Code", fontWeight = FontWeight.Bold)
            }
        } else {
            // Minutes and seconds are zero-padded, so 5 shows "00:05" and 60 shows "01:00".
            Text(
                "Resend code in %02d:%02d".format(timerSeconds.intValue / 60, timerSeconds.intValue % 60),
                color = TextSecondary,
                style = MaterialTheme.typography.bodySmall
            )
        }

        Spacer(modifier = Modifier.height(8.dp))
        // onBack is passed straight through, and the entered code stays in the state above.
        TextButton(onClick = onBack) {
            Text("Go Back", color = TextSecondary)
        }
    }
}

/**
 * The loan OTP step: the code was requested when the review was submitted. The countdown allows a
 * resend after 60 s; a correct code submits the application and calls [onVerified].
 */
@Composable
fun LoanOtpVerificationScreen(
    applicationId: Long,
    customerId: Int,
    viewModel: LoanProductViewModel,
    onVerified: () -> Unit,
    onBack: () -> Unit
) {
    // remember keeps the typed code across recompositions but not across configuration changes,
    // because it is not rememberSaveable.
    val otpValue = remember { mutableStateOf(TextFieldValue("")) }
    // Loads the customer through the view model's repository and runs again if customerId changes.
    // Until the load finishes, user.value is null.
    val user = produceState<Customer?>(null, customerId) { value = viewModel.repository.getCustomerById(customerId) }
    // The countdown starts at 60 and running, so Resend stays hidden for the first minute on this
    // screen.
    val timerSeconds = remember { mutableIntStateOf(60) }
    val isTimerRunning = remember { mutableStateOf(true) }
    // Collects the view model's otpState only while the lifecycle is at least STARTED, and an
    // Error value from it is shown under the input.
    val otpState = viewModel.otpState.collectAsStateWithLifecycle()

    // Receives the same holders that the Resend button resets, so both read and write one shared
    // countdown.
    ResendCountdown(timerSeconds, isTimerRunning)

    // The content is a ColumnScope extension and must be called inside a Column. verticalScroll
    // keeps the lower buttons reachable on short screens.
    Column(
        modifier = Modifier.fillMaxSize().background(Color.White).verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        LoanOtpVerificationContent(
            applicationId, otpValue, user, viewModel, onVerified, timerSeconds, isTimerRunning, onBack, otpState
        )
    }
}

/**
 * Reads isLoading here so the button label follows the same flag that disables the button.
 */
@Composable
private fun VerifyButtonContent(viewModel: LoanProductViewModel) {
    if (viewModel.isLoading.value) {
        // The 24dp spinner with a 2dp stroke fits inside the 56dp button, and it is white to show
        // against the button color.
        CircularProgressIndicator(modifier = Modifier.size(24.dp), color = Color.White, strokeWidth = 2.dp)
    } else {
        Text("Verify & Submit", fontWeight = FontWeight.Bold, fontSize = 16.sp)
    }
}
