/*
 * Shows the progress and result of a loan repayment by observing the repayment state flow of
 * RepaymentViewModel and drawing one of three layouts: a spinner while processing, a confirmation
 * on success and a failure message on error. Reaching Success starts a timed callback that hands
 * control back to the caller through onSuccess. The Error layout's only exit is a button that
 * calls onCancel. Any other state draws an empty column, so the screen stays blank until the flow
 * moves to one of the three handled states.
 */
package com.lorbetix.financecore.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Error
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.lorbetix.financecore.viewmodels.RepaymentFlowState
import com.lorbetix.financecore.viewmodels.RepaymentViewModel

import kotlinx.coroutines.delay

@Composable
fun RepaymentProcessingScreen(
    viewModel: RepaymentViewModel,
    onSuccess: () -> Unit,
    onCancel: () -> Unit
) {
    // Collection pauses while the lifecycle is below STARTED, and each new emission recomposes the
    // screen with the latest state.
    val state by viewModel.repaymentState.collectAsStateWithLifecycle()

    // Navigate on after a short delay once the payment succeeds
    LaunchedEffect(state) {
        // The effect is keyed on state, so a state change cancels the running coroutine; if the
        // flow leaves Success within the 2500 ms wait, onSuccess is never called for that success.
        if (state is RepaymentFlowState.Success) {
            // The wait keeps the success layout on screen for 2.5 seconds before navigation
            // replaces it.
            delay(2500)
            onSuccess()
        }
    }

    // The full-size Box centres the padded column on a light background, so each state's content
    // sits in the middle of the screen.
    Box(
        modifier = Modifier.fillMaxSize().background(Color(0xFFF8F9FB)),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.padding(32.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The state is bound to a local because the delegated property cannot be smart-cast,
            // and the branches below need the subtype to read message.
            when (val current = state) {
                is RepaymentFlowState.Processing -> {
                    CircularProgressIndicator(
                        modifier = Modifier.size(64.dp),
                        color = MidnightIndigo,
                        strokeWidth = 6.dp
                    )
                    Spacer(Modifier.height(24.dp))
                    // The headline text comes from the Processing state itself, so the view model
                    // decides what progress text appears above the fixed PIN hint.
                    Text(
                        text = current.message,
                        color = Color(0xFF212121),
                        textAlign = TextAlign.Center,
                        fontWeight = FontWeight.Medium
                    )
                    Text(
                        text = "Please check your phone for the PIN prompt.",
                        modifier = Modifier.padding(top = 8.dp),
                        color = Color(0xFF757575),
                        fontSize = 12.sp
                    )
                }

                is RepaymentFlowState.Success -> {
                    // The icon has no content description because the text below it already states
                    // the result for screen readers.
                    Icon(
                        imageVector = Icons.Default.CheckCircle,
                        contentDescription = null,
                        modifier = Modifier.size(90.dp),
                        tint = ElectricEmerald
                    )
                    Spacer(Modifier.height(16.dp))
                    Text(
                        text = "Payment Successful!",
                        fontSize = 22.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        text = "Your loan balance has been updated.",
                        color = Color(0xFF757575)
                    )
                }

                is RepaymentFlowState.Error -> {
                    Icon(
                        imageVector = Icons.Default.Error,
                        contentDescription = null,
                        modifier = Modifier.size(90.dp),
                        tint = ErrorColor
                    )
                    Spacer(Modifier.height(16.dp))
                    Text(
                        text = "Payment Failed",
                        color = ErrorColor,
                        fontWeight = FontWeight.Bold
                    )
                    // The failure reason comes from the Error state, so the view model sets the
                    // wording shown to the user.
                    Text(
                        text = current.message,
                        modifier = Modifier.padding(top = 8.dp),
                        textAlign = TextAlign.Center
                    )
                    Spacer(Modifier.height(32.dp))
                    // The button only calls onCancel; the screen does not reset the view model's
                    // state, so any reset on leaving must happen elsewhere.
                    Button(
                        onClick = onCancel,
                        colors = ButtonDefaults.buttonColors(
                            containerColor = Color(0xFF111111)
                        )
                    ) {
                        Text("Back to Loan")
                    }
                }

                else -> {}
            }
        }
    }
}
