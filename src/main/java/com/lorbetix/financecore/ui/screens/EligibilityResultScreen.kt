/*
 * Shows the outcome of the affordability check for one loan request, and starts that check when
 * none is held. The screen collects eligibilityState from LoanProductViewModel. On entry it calls
 * checkLoanEligibility with its own arguments, but only if the state is Idle. It then renders
 * whatever the state becomes: a fee breakdown with a proceed button when approved, a message with
 * a way back when declined or failed, and a spinner for anything else. All navigation goes through
 * the two callbacks.
 */
package com.lorbetix.financecore.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Receipt
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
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
import com.lorbetix.financecore.viewmodels.EligibilityUiState
import com.lorbetix.financecore.viewmodels.LoanProductViewModel

/**
 * Asks the server whether this loan is affordable, unless a result is already held (the
 * calculator resets it before a new check), and shows the fees it works out.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EligibilityResultScreen(
    viewModel: LoanProductViewModel,
    customerId: Int,
    productId: Int,
    amount: Double,
    months: Int,
    salary: Double,
    onProceed: () -> Unit,
    onBack: () -> Unit
) {
    // Collected with the lifecycle, so the flow is only observed while the screen is at least
    // started; the first value is whatever the view model holds at that moment.
    val state by viewModel.eligibilityState.collectAsStateWithLifecycle()
    // Keyed on Unit, the effect runs once each time the screen enters composition, not on later
    // state changes. It reads state as it is at that moment. An Approved, Declined or Error result
    // left from an earlier check is therefore shown again rather than requested anew.
    LaunchedEffect(Unit) {
        if (state is EligibilityUiState.Idle) viewModel.checkLoanEligibility(customerId, productId, amount, months, salary)
    }

    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { Text("Eligibility", color = Color.White, fontWeight = FontWeight.Bold) },
                navigationIcon = { BackNavigationIcon(onBack) },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = MidnightIndigo)
            )
        },
        containerColor = Color.White
    ) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Binding the state to s lets each branch smart-cast it to read that result's fields.
            // The else branch covers Idle, the moment before the request starts, and any other
            // state.
            when (val s = state) {
                is EligibilityUiState.Approved -> {
                    Icon(Icons.Filled.CheckCircle, null, Modifier.size(72.dp), tint = SuccessColor)
                    Text("You are eligible", fontSize = 22.sp, fontWeight = FontWeight.ExtraBold, color = MidnightIndigo)
                    Text(s.message, color = TextSecondary, textAlign = TextAlign.Center)
                    DetailSection("Loan Breakdown", Icons.Filled.Receipt) {
                        // Amount and term are shown from this screen's own arguments; every other
                        // figure in the section comes from the Approved state.
                        DetailRow("Amount", commaFormatter.format(amount))
                        DetailRow("Term", "$months months")
                        DetailRow("Monthly installment", commaFormatter.format(s.installmentAmount), isBold = true)
                        // Each fee row puts the rate from the result into its label and the
                        // computed amount from the result into its value.
                        DetailRow("Processing fee (${s.processingFeeRate}%)", commaFormatter.format(s.processingFee))
                        DetailRow("Admin fee (${s.adminFeeRate}%)", commaFormatter.format(s.adminFee))
                        DetailRow("Insurance fee (${s.insuranceFeeRate}%)", commaFormatter.format(s.insuranceFee))
                        DetailRow("Net disbursement", commaFormatter.format(s.netDisbursement), isBold = true, color = ElectricEmerald)
                    }
                    Spacer(Modifier.height(12.dp))
                    Button(
                        onClick = onProceed,
                        modifier = Modifier.fillMaxWidth().height(54.dp),
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = ElectricEmerald)
                    ) { Text("Proceed with Application", fontWeight = FontWeight.Bold) }
                }
                is EligibilityUiState.Declined, is EligibilityUiState.Error -> {
                    // Declined and Error share one layout. In a combined branch, s is only
                    // smart-cast to their common type, so the title and message below test for
                    // Declined and cast to Error otherwise.
                    Icon(Icons.Filled.Cancel, null, Modifier.size(72.dp), tint = ErrorColor)
                    Text(
                        if (s is EligibilityUiState.Declined) "Not eligible" else "Check failed",
                        fontSize = 22.sp, fontWeight = FontWeight.ExtraBold, color = MidnightIndigo
                    )
                    Text(
                        if (s is EligibilityUiState.Declined) s.message else (s as EligibilityUiState.Error).message,
                        color = TextSecondary, textAlign = TextAlign.Center
                    )
                    Spacer(Modifier.height(12.dp))
                    // Unlike the approved branch, this button calls onBack, the same action as the
                    // top bar's back icon.
                    Button(
                        onClick = onBack,
                        modifier = Modifier.fillMaxWidth().height(54.dp),
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = MidnightIndigo)
                    ) { Text("Adjust Loan", fontWeight = FontWeight.Bold) }
                }
                else -> CircularProgressIndicator(color = MidnightIndigo)
            }
        }
    }
}
