/*
 * Lets the customer enter a loan amount, term and net salary for one product, and shows an
 * installment and fee estimate. The estimate is recomputed on every recomposition from the product
 * terms passed in. Field text is seeded from the view model's draft values. The product's
 * processing-fee basis and penalty terms are written into the view model whenever they change. The
 * check button hands the three parsed numbers to onCheckEligibility. The view model's eligibility
 * state then decides whether the last result can be viewed and, once approved with an application
 * id, whether the flow can continue.
 */
package com.lorbetix.financecore.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Calculate
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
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
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lorbetix.financecore.viewmodels.EligibilityUiState
import com.lorbetix.financecore.viewmodels.LoanProductViewModel
import kotlin.math.pow

/**
 * Amount, term and net salary for the chosen product, with the estimated installment and fees by
 * the product's terms. A resumed draft fills the fields from the view model; once it is eligible it
 * can go straight on to the employment step.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LoanCalculatorScreen(
    viewModel: LoanProductViewModel,
    productId: Int,
    productName: String,
    rate: Double,
    method: String,
    pFee: Double,
    pFeeBasis: String,
    adminFee: Double,
    insFee: Double,
    penalty: Double,
    penaltyBasis: String,
    onCheckEligibility: (Double, Int, Double) -> Unit,
    onViewResults: () -> Unit,
    onContinue: () -> Unit,
    onBack: () -> Unit
) {
    // Keying rememberSaveable on the view-model value means a changed draft amount replaces what
    // was typed. A value of zero or less leaves the field empty rather than showing 0.0. A Double
    // seeds text such as 5000.0.
    var amountText by rememberSaveable(viewModel.loanAmount) { mutableStateOf(if (viewModel.loanAmount > 0) viewModel.loanAmount.toString() else "") }
    var monthsText by rememberSaveable(viewModel.loanTenure) { mutableStateOf(if (viewModel.loanTenure > 0) viewModel.loanTenure.toString() else "") }
    var salaryText by rememberSaveable(viewModel.loanNetSalary) { mutableStateOf(if (viewModel.loanNetSalary > 0) viewModel.loanNetSalary.toString() else "") }
    val eligibility by viewModel.eligibilityState.collectAsStateWithLifecycle()
    // The product's fee basis and late penalty go to the view model, which saves them on the draft
    LaunchedEffect(pFee, pFeeBasis, penalty, penaltyBasis) {
        viewModel.processingFee = pFee
        viewModel.processingFeeBasis = pFeeBasis
        viewModel.penaltyRate = penalty
        viewModel.penaltyBasis = penaltyBasis
    }

    // Text that does not parse, including an empty field, counts as zero. This makes valid false,
    // keeps the installment at 0 and disables the check button.
    val amount = amountText.toDoubleOrNull() ?: 0.0
    val months = monthsText.toIntOrNull() ?: 0
    val salary = salaryText.toDoubleOrNull() ?: 0.0
    val valid = amount > 0 && months > 0 && salary > 0
    // The app's formulas: an annuity for reducing balance, otherwise flat interest on the principal
    val r = rate / 100
    // Any method other than reducing_balance is treated as flat. Example: 1000 at 5% for 12 months
    // gives (1000 + 600) / 12 = 133.33.
    val installment = when {
        !valid -> 0.0
        // Example: amount 1000, r 0.05 and 12 months give 1000 × 0.05 × 1.7959 / 0.7959, about
        // 112.83. A zero rate would divide by zero here, so it goes to the flat branch instead,
        // which yields amount / months.
        method == "reducing_balance" && r > 0 -> amount * r * (1 + r).pow(months) / ((1 + r).pow(months) - 1)
        else -> (amount + amount * r * months) / months
    }
    // Only the processing fee can be a fixed sum; admin and insurance fees are always percentages
    // of the amount.
    val processing = if (pFeeBasis == "fixed") pFee else amount * pFee / 100
    // Example: amount 1000, with a percentage pFee of 2, admin 1 and insurance 0.5, gives 20 + 10
    // + 5 = 35 in fees and 965 received.
    val fees = processing + amount * adminFee / 100 + amount * insFee / 100
    val fieldColors = OutlinedTextFieldDefaults.colors(focusedBorderColor = MidnightIndigo, focusedLabelColor = MidnightIndigo, unfocusedBorderColor = BorderColor)

    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { Text("Loan Calculator", color = Color.White, fontWeight = FontWeight.Bold) },
                navigationIcon = { BackNavigationIcon(onBack) },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = MidnightIndigo)
            )
        },
        containerColor = Color.White
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp)) {
            Text(productName, color = MidnightIndigo, fontWeight = FontWeight.ExtraBold)
            // The method string is shown as passed in, for example reducing_balance.
            Text("$rate% monthly, $method", color = TextSecondary)
            Spacer(Modifier.height(16.dp))
            OutlinedTextField(amountText, { amountText = it }, Modifier.fillMaxWidth(), label = { Text("Loan amount") }, singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal), colors = fieldColors)
            OutlinedTextField(monthsText, { monthsText = it }, Modifier.fillMaxWidth(), label = { Text("Term (months)") }, singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number), colors = fieldColors)
            OutlinedTextField(salaryText, { salaryText = it }, Modifier.fillMaxWidth(), label = { Text("Net monthly salary") }, singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal), colors = fieldColors)
            Spacer(Modifier.height(16.dp))
            DetailSection("Estimate", Icons.Filled.Calculate) {
                DetailRow("Monthly installment", commaFormatter.format(installment), isBold = true)
                DetailRow("Processing fee", commaFormatter.format(processing))
                DetailRow("Admin and insurance fees", commaFormatter.format(fees - processing))
                // The amount received is the amount minus all three fees; it shows zero until the
                // inputs are valid.
                DetailRow("You receive", commaFormatter.format(if (valid) amount - fees else 0.0), color = ElectricEmerald)
                DetailRow("Late penalty", "$penalty ($penaltyBasis)")
            }
            Spacer(Modifier.height(24.dp))
            Button(
                onClick = { onCheckEligibility(amount, months, salary) },
                enabled = valid,
                modifier = Modifier.fillMaxWidth().height(54.dp),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = MidnightIndigo)
            ) { Text("Check Eligibility", fontWeight = FontWeight.Bold) }
            // The last result can be viewed only after a completed check. Error, Idle and any
            // other state hide the button.
            if (eligibility is EligibilityUiState.Approved || eligibility is EligibilityUiState.Declined) {
                OutlinedButton(onClick = onViewResults, modifier = Modifier.fillMaxWidth().padding(top = 8.dp)) { Text("View Last Result") }
            }
            // Continuing needs both an approval and an application id already held by the view
            // model, so an approval without one offers only the view button.
            if (eligibility is EligibilityUiState.Approved && viewModel.currentAppId != null) {
                Button(
                    onClick = onContinue,
                    modifier = Modifier.fillMaxWidth().padding(top = 8.dp).height(54.dp),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = ElectricEmerald)
                ) { Text("Continue Application", fontWeight = FontWeight.Bold) }
            }
        }
    }
}
