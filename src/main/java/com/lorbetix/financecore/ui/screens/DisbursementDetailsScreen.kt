/*
 * Builds the payout confirmation screen, which shows the amount, a short summary and an editable
 * phone number, and asks AuthViewModel to start the disbursement when the user confirms. The
 * screen collects viewModel.disbursementFlowState, and its Processing, Completed and Error values
 * drive the confirm button, the back button and a modal status dialog. The dialog opens from local
 * state when the button is pressed. It closes only through the Close button on Error or through
 * the two-second auto close on Completed, which then calls onSuccess. Small private and public
 * composables lay out the amount card, the summary rows and the back icon.
 */
package com.lorbetix.financecore.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Error
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import com.lorbetix.financecore.viewmodels.AuthViewModel
import com.lorbetix.financecore.viewmodels.DisbursementFlowState
import kotlinx.coroutines.delay
import java.util.Locale

// Color Scheme
private val ThemeBlue = Color(0xFF146CAA)
private val LightBg = Color(0xFFF4F5F7)
private val SuccessGreen = Color(0xFF2E7D32)
private val DarkText = Color(0xFF393A3D)

/**
 * Inputs arrive already chosen by the caller. productId, amount, tenure and selectedMethod are
 * only displayed or forwarded to startDisbursementFlow. defaultPhoneNumber only seeds the text
 * field: remember has no key, so a later change to it does not overwrite what the user typed.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DisbursementDetailsScreen(
    viewModel: AuthViewModel,
    selectedMethod: String,
    amount: Double,
    tenure: Int,
    defaultPhoneNumber: String,
    productId: Int,
    onBack: () -> Unit,
    onSuccess: () -> Unit
) {
    // 1. Mutable State for the TextField
    var phoneNumberText by remember { mutableStateOf(defaultPhoneNumber) }

    // Valid when the number has 9 or 10 characters, all of them digits
    val isPhoneValid = phoneNumberText.length in 9..10 && phoneNumberText.all { it.isDigit() }

    // 2. Flow State Observer
    val flowState by viewModel.disbursementFlowState.collectAsState()
    // The dialog visibility is kept locally rather than derived from flowState, so the dialog
    // stays closed until the user presses confirm, whatever state the view model already holds.
    var showStatusDialog by remember { mutableStateOf(false) }

    // 3. Auto-close on success
    LaunchedEffect(flowState) {
        // The effect is keyed on flowState, so a state change during the delay cancels this
        // coroutine and onSuccess is then not called; it fires only if Completed holds for the
        // full 2000 ms.
        if (flowState is DisbursementFlowState.Completed) {
            delay(2000) // Show success briefly
            showStatusDialog = false
            onSuccess()
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Confirm Payout", color = Color.White, fontWeight = FontWeight.Bold) },
                navigationIcon = {
                    BackNavigationIcon(onBack = onBack, flowState = flowState)
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = ThemeBlue)
            )
        },
        containerColor = LightBg
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A. Amount Card
            Card(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(containerColor = Color(0xFFE8F5E9))
            ) {
                // The amount is shown exactly as passed in, with no fees or deductions applied
                // here.
                PayoutAmountContent(amount = amount)
            }

            Spacer(modifier = Modifier.height(24.dp))

            // B. Transaction Details Header
            Text(
                text = "Payout Summary",
                modifier = Modifier.fillMaxWidth(),
                color = DarkText,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold
            )

            // C. Details List
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White, RoundedCornerShape(12.dp))
                    .border(1.dp, Color.LightGray.copy(alpha = 0.3f), RoundedCornerShape(12.dp))
                    .padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The product label is fixed text; productId is not used for display.
                InfoRow("Product", "Salary Advance")
                // For example, tenure 30 renders as "30 Days".
                InfoRow("Tenure", "$tenure Days")

                HorizontalDivider(
                    modifier = Modifier.padding(vertical = 12.dp),
                    color = LightBg
                )

                // selectedMethod is shown verbatim, while the input label below always names
                // M-Pesa.
                Text(
                    text = "Paying out via $selectedMethod",
                    color = DarkText,
                    fontWeight = FontWeight.SemiBold
                )
            }

            Spacer(modifier = Modifier.height(24.dp))

            // D. Phone Number Input
            OutlinedTextField(
                value = phoneNumberText,
                onValueChange = { if (it.length <= 10) phoneNumberText = it },
                label = { Text("M-Pesa Phone Number") },
                modifier = Modifier.fillMaxWidth(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = DarkText,
                    unfocusedTextColor = DarkText,
                    focusedBorderColor = ThemeBlue
                )
            )

            // The weighted spacer takes all leftover height in the full-size column, pushing the
            // confirm button to the bottom of the screen.
            Spacer(modifier = Modifier.weight(1f))

            // E. Confirm Button
            val isReady = isPhoneValid && flowState !is DisbursementFlowState.Processing

            // The button is disabled during Processing, so a second tap cannot start a parallel
            // disbursement. The dialog is shown before the call so the flow's first emitted state
            // is visible. The phone sent is the edited text: "0712345678" passes validation, while
            // "+254712345678" never gets in because onValueChange rejects anything over 10
            // characters.
            Button(
                onClick = {
                    showStatusDialog = true
                    viewModel.startDisbursementFlow(
                        productId = productId,
                        amount = amount,
                        tenure = tenure,
                        method = selectedMethod,
                        phone = phoneNumberText // Pass the user entered phone
                    )
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp),
                enabled = isReady,
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = ThemeBlue)
            ) {
                Text("Confirm Payout")
            }
        }
    }

    // Status dialog
    if (showStatusDialog) {
        // A no-op onDismissRequest together with the DialogProperties flags means back presses and
        // outside taps are ignored, so during Processing the user cannot leave the dialog at all.
        AlertDialog(
            onDismissRequest = { /* Do not dismiss automatically */ },
            // Close button, shown only on failure
            confirmButton = {
                if (flowState is DisbursementFlowState.Error) {
                    // Hides the dialog and calls resetFlow on the view model, which re-enables the
                    // confirm button path for another attempt.
                    TextButton(onClick = {
                        showStatusDialog = false
                        viewModel.resetFlow()
                    }) {
                        Text("Close")
                    }
                }
            },
            title = {
                Text(
                    text = if (flowState is DisbursementFlowState.Error) "Action Required" else "Processing Payout",
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center
                )
            },
            text = {
                Column(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 10.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Use 'when' to ensure Kotlin knows which data class to access
                    when (val state = flowState) {
                        is DisbursementFlowState.Processing -> {
                            // The spinner and the message show together for as long as the state
                            // stays Processing; the message text comes from the view model.
                            CircularProgressIndicator(modifier = Modifier.size(48.dp), color = ThemeBlue)
                            Spacer(modifier = Modifier.height(20.dp))
                            // Now accessing .message on the Processing variable is safe
                            Text(state.message, fontWeight = FontWeight.Medium, textAlign = TextAlign.Center)
                        }

                        is DisbursementFlowState.Completed -> {
                            // This branch is visible for about two seconds before the
                            // LaunchedEffect above hides the dialog and navigates away.
                            Icon(Icons.Default.CheckCircle, null, Modifier.size(60.dp), tint = SuccessGreen)
                            Spacer(modifier = Modifier.height(16.dp))
                            Text("Disbursement Successful!", color = SuccessGreen, fontWeight = FontWeight.Bold)
                            // Now accessing .loanNumber on the Completed variable is safe
                            Text("Loan ID: ${state.loanNumber}", fontSize = 12.sp)
                        }

                        is DisbursementFlowState.Error -> {
                            // The Close button appears only in this state, because the
                            // confirmButton slot checks for Error as well.
                            Icon(Icons.Default.Error, null, Modifier.size(60.dp), tint = Color.Red)
                            Spacer(modifier = Modifier.height(16.dp))
                            // Now accessing .message on the Error variable is safe
                            Text(state.message, color = Color.Red, textAlign = TextAlign.Center)
                        }
                        else -> {} // Nothing to show for other states
                    }
                }
            },
            properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)
        )
    }
}

/**
 * Lays out one label and value pair across the full width. SpaceBetween pins the label to the left
 * edge and the value to the right edge.
 */
@Composable
fun InfoRow(label: String, value: String) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // The label is muted grey and the value is bold dark text, so the pair reads as key and
        // value.
        Text(text = label, color = Color.Gray, fontSize = 14.sp)
        Text(text = value, color = DarkText, fontSize = 14.sp, fontWeight = FontWeight.Bold)
    }
}

/** Back is disabled while the payout is being processed. */
@Composable
private fun BackNavigationIcon(onBack: () -> Unit, flowState: DisbursementFlowState) {
    // The state is passed in from the screen, so the icon recomposes and toggles its enabled flag
    // as flowState changes.
    IconButton(onClick = onBack, enabled = flowState !is DisbursementFlowState.Processing) {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = Color.White)
    }
}

/**
 * Renders the headline amount inside the green card.
 */
@Composable
private fun PayoutAmountContent(amount: Double) {
    Column(Modifier.fillMaxWidth().padding(20.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text("You will receive", color = Color.Gray, fontSize = 14.sp)
        // Locale.US fixes a comma as the grouping separator and a dot as the decimal mark whatever
        // the device locale, and the K prefix is prepended. For example, 1234.5 becomes
        // "K1,234.50" and 50.0 becomes "K50.00".
        Text("K" + String.format(Locale.US, "%,.2f", amount), color = SuccessGreen, fontSize = 32.sp, fontWeight = FontWeight.Black)
    }
}
