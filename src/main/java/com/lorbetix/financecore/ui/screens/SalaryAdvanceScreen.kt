/*
 * Takes an amount and a tenure in days for an offer passed in from the dashboard and checks both
 * against the offer's limits. It shows the flat interest and the total repayment, and passes the
 * two values to onNext once both are valid. A LaunchedEffect hands the offer's terms to the view
 * model as a LoanOffer, keyed on productId. The interest comes from salaryAdvanceInterest, the
 * same function the review screen uses for the saved draft, so both screens show the same figures.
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
import com.lorbetix.financecore.models.LoanOffer
import com.lorbetix.financecore.viewmodels.LoanProductViewModel

/**
 * The dashboard's salary-advance offer: an amount between the offer's minimum and maximum and a
 * tenure of up to [tenureDays] days, with the cost at the offer's rate.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SalaryAdvanceScreen(
    customerId: Int,
    productId: Int,
    minAmount: Double,
    maxAmount: Double,
    rate: Double,
    rateType: String,
    tenureDays: Int,
    vm: LoanProductViewModel,
    onBack: () -> Unit,
    onNext: (Double, Int) -> Unit
) {
    // The view model takes the offer's product (rate, rate type, "Fast Loan") for the draft to come
    LaunchedEffect(productId) {
        // Because the effect is keyed on productId, it runs on the first composition and again
        // only when productId changes. A change to any other offer argument alone does not resend
        // the offer, and neither does a recomposition.
        vm.preloadFromDashboard(LoanOffer(true, null, productId, maxAmount, minAmount, rate, rateType, tenureDays, null, null))
    }
    // Both inputs are kept as raw text so partial entries such as "12." stay editable.
    // rememberSaveable keeps them across configuration changes and process recreation.
    var amountText by rememberSaveable { mutableStateOf("") }
    var daysText by rememberSaveable { mutableStateOf("") }
    // Empty or unparseable text becomes 0.0 and 0, and these then fail the range checks below
    // unless minAmount is zero or less.
    val amount = amountText.toDoubleOrNull() ?: 0.0
    val days = daysText.toIntOrNull() ?: 0
    // Both bounds are inclusive. With an offer of 500..5000, an amount of 5000 passes and 5000.01
    // fails.
    val amountOk = amount in minAmount..maxAmount
    // Zero days is never valid. If tenureDays is below 1 the range is empty and no tenure passes,
    // so Continue stays disabled.
    val daysOk = days in 1..tenureDays
    // The interest is computed only when both inputs are valid, and otherwise shows 0 rather than
    // a cost for out-of-range input. Example: 1000 at rate 0.5 for 10 days gives 1000 × 0.5 / 100
    // × 10 = 50.
    val interest = if (amountOk && daysOk) salaryAdvanceInterest(amount, rate, days) else 0.0
    // Both text fields use the same colour set, built once per composition.
    val fieldColors = OutlinedTextFieldDefaults.colors(focusedBorderColor = MidnightIndigo, focusedLabelColor = MidnightIndigo, unfocusedBorderColor = BorderColor)

    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { Text("Salary Advance", color = Color.White, fontWeight = FontWeight.Bold) },
                navigationIcon = { BackNavigationIcon(onBack) },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = MidnightIndigo)
            )
        },
        containerColor = Color.White
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp)) {
            Text("Your special offer", color = MidnightIndigo, fontWeight = FontWeight.ExtraBold)
            // The rate is printed as given, followed by % and rateType. Only the amounts go
            // through commaFormatter.
            Text(
                "ZMW ${commaFormatter.format(minAmount)} to ZMW ${commaFormatter.format(maxAmount)}, up to $tenureDays days at $rate% $rateType",
                color = TextSecondary
            )
            Spacer(Modifier.height(16.dp))
            // The error state and hint appear only after something has been typed. An empty field
            // is not marked red, even though it still keeps Continue disabled.
            OutlinedTextField(
                amountText, { amountText = it }, Modifier.fillMaxWidth(), label = { Text("Amount (ZMW)") }, singleLine = true,
                isError = amountText.isNotEmpty() && !amountOk,
                supportingText = { if (amountText.isNotEmpty() && !amountOk) Text("Between ${commaFormatter.format(minAmount)} and ${commaFormatter.format(maxAmount)}", color = ErrorColor) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal), colors = fieldColors
            )
            // The tenure field gets a number keyboard and the amount field a decimal one. Either
            // way the text is still parsed, so pasted text that doesn't parse counts as invalid.
            OutlinedTextField(
                daysText, { daysText = it }, Modifier.fillMaxWidth(), label = { Text("Tenure (days)") }, singleLine = true,
                isError = daysText.isNotEmpty() && !daysOk,
                supportingText = { if (daysText.isNotEmpty() && !daysOk) Text("From 1 to $tenureDays days", color = ErrorColor) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number), colors = fieldColors
            )
            Spacer(Modifier.height(16.dp))
            DetailSection("Cost", Icons.Filled.Calculate) {
                DetailRow("Interest ($rate% $rateType)", commaFormatter.format(interest))
                // The total uses the same validity gate as the interest. With the example above it
                // is 1000 + 50 = 1050, and it is 0 while either input is invalid.
                DetailRow("Total repayment", commaFormatter.format(if (amountOk && daysOk) amount + interest else 0.0), isBold = true)
            }
            Spacer(Modifier.height(24.dp))
            // The button is enabled only when both checks pass, so onNext always receives an
            // amount and a day count within the offer's bounds.
            Button(
                onClick = { onNext(amount, days) },
                enabled = amountOk && daysOk,
                modifier = Modifier.fillMaxWidth().height(54.dp),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = MidnightIndigo)
            ) { Text("Continue", fontWeight = FontWeight.Bold) }
        }
    }
}

/** Flat interest as the app's formula has it for day-based offers: amount x rate% x days. */
internal fun salaryAdvanceInterest(amount: Double, rate: Double, days: Int) = amount * rate / 100 * days
