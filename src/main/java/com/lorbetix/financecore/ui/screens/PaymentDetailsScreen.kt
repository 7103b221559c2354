/*
 * Renders a payment form for one loan: the outstanding balance, the loan number, the chosen
 * payment method with its icon, an editable amount and an editable phone number.
 * PaymentDetailsScreen owns the only state, which is the amount and phone text held in remembered
 * mutable state. It recomputes both validity checks on every recomposition from that state. The
 * three helper composables are stateless and only draw what they are given. The amount field
 * reports edits back to the screen through onAmountChange. Confirmation passes the parsed values
 * to onPaymentConfirmed only when both checks pass.
 */
package com.lorbetix.financecore.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lorbetix.financecore.R
import java.util.Locale

/**
 * File-private palette shared by the composables below.
 */
private val AmberGlow = Color(0xFFFFB300)
private val CloudGray = Color(0xFFF8F9FB)
private val SurfaceWhite = Color(0xFFFFFFFF)
private val RichBlack = Color(0xFF111111)
private val DarkText = Color(0xFF212121)
private val MutedText = Color(0xFF757575)

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PaymentDetailsScreen(
    customerId: Int,
    selectedMethod: String,
    outstandingBalance: Double,
    defaultPhoneNumber: String,
    loanNumber: String,
    onBack: () -> Unit,
    onPaymentConfirmed: (String, Double, String, String) -> Unit
) {
    // Prefixed to displayed amounts and also stripped from typed amount input.
    val currencyCode = "K"
    var paymentAmountText by remember { mutableStateOf(String.format(Locale.US, "%.2f", outstandingBalance)) }
    var phoneNumberText by remember { mutableStateOf(defaultPhoneNumber) }

    // Text that does not parse, such as "" or ".", becomes 0.0 and therefore fails the positive
    // check below.
    val paymentAmount = paymentAmountText.toDoubleOrNull() ?: 0.0
    // With a balance of 500, "500.00" passes, while "500.01" and "0" fail, so the user cannot
    // overpay or pay nothing.
    val isAmountValid = paymentAmount > 0 && paymentAmount <= outstandingBalance
    // Needs 9 or 10 characters that are all digits, so "0971234567" passes and "097123" fails.
    val isPhoneValid = phoneNumberText.length in 9..10 && phoneNumberText.all { it.isDigit() }
    val isFormValid = isAmountValid && isPhoneValid

    // Matches case-insensitively by substring, and the first branch that matches wins. Any method
    // naming none of the three networks gets the launcher foreground icon.
    val getIconResource = { method: String ->
        when {
            method.contains("MTN", true) -> R.drawable.ic_mtn_momo
            method.contains("AIRTEL", true) -> R.drawable.ic_airtel_momo
            method.contains("ZAMTEL", true) -> R.drawable.ic_zamtel_momo
            else -> R.drawable.ic_launcher_foreground
        }
    }

    // contentWindowInsets is zeroed so the Scaffold adds no system insets itself. The Column below
    // adds status-bar padding explicitly instead.
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = SurfaceWhite)
                    }
                },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = MidnightIndigo)
            )
        },
        bottomBar = { },
        containerColor = CloudGray,
        contentWindowInsets = WindowInsets(0, 0, 0, 0)
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .consumeWindowInsets(innerPadding)
                .windowInsetsPadding(WindowInsets.statusBars)
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            OutstandingBalanceCard(currencyCode, outstandingBalance)
            Spacer(modifier = Modifier.height(20.dp))
            Surface(
                modifier = Modifier.border(1.dp, MidnightIndigo.copy(0.1f), RoundedCornerShape(8.dp)),
                shape = RoundedCornerShape(8.dp),
                color = MidnightIndigo.copy(0.05f)
            ) {
                Text(
                    "Loan: $loanNumber",
                    modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
                    color = MidnightIndigo
                )
            }

            Spacer(modifier = Modifier.height(20.dp))
            // The icon is chosen from the same selectedMethod string that is shown as text.
            PaymentMethodDisplay(selectedMethod, getIconResource(selectedMethod))
            Spacer(modifier = Modifier.height(24.dp))

            PaymentInputField(
                currencyCode = currencyCode,
                amountText = paymentAmountText,
                onAmountChange = { input ->
                    val cleanInput = input.replace(",", "").replace(currencyCode, "").trim()
                    if (cleanInput.isEmpty() || cleanInput.matches(Regex("^\\d*\\.?\\d{0,2}$"))) {
                        paymentAmountText = cleanInput
                    }
                },
                isError = !isAmountValid && paymentAmountText.isNotEmpty()
            )

            Spacer(modifier = Modifier.height(16.dp))
            OutlinedTextField(
                value = phoneNumberText,
                onValueChange = { if (it.length <= 10) phoneNumberText = it.filter { c -> c.isDigit() } },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Phone Number") },
                leadingIcon = { Icon(Icons.Filled.Phone, contentDescription = null) },
                isError = phoneNumberText.isNotEmpty() && !isPhoneValid,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                shape = RoundedCornerShape(12.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = RichBlack,
                    unfocusedTextColor = RichBlack,
                    focusedContainerColor = SurfaceWhite,
                    unfocusedContainerColor = SurfaceWhite,
                    cursorColor = MidnightIndigo,
                    focusedBorderColor = MidnightIndigo,
                    unfocusedBorderColor = Color.LightGray,
                    focusedLabelColor = MidnightIndigo
                )
            )

            // The weight takes up the remaining height of the fill-max-size Column, which pins the
            // button near the bottom.
            Spacer(modifier = Modifier.weight(1f))

            // isFormValid gates both the click handler and enabled. The callback receives the
            // phone, the parsed amount, the method and the loan number, in that order.
            Button(
                onClick = { if (isFormValid) onPaymentConfirmed(phoneNumberText, paymentAmount, selectedMethod, loanNumber) },
                modifier = Modifier.fillMaxWidth().height(60.dp),
                enabled = isFormValid,
                shape = RoundedCornerShape(14.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = RichBlack,
                    contentColor = SurfaceWhite,
                    disabledContainerColor = Color.LightGray
                ),
                elevation = ButtonDefaults.buttonElevation(defaultElevation = 6.dp)
            ) {
                Text("Confirm Payment", fontWeight = FontWeight.Bold)
            }
            Spacer(modifier = Modifier.height(24.dp))
        }
    }
}

/**
 * Stateless: the caller owns the text and decides in onAmountChange whether an edit is kept. The
 * label colour follows isError.
 */
@Composable
fun PaymentInputField(currencyCode: String, amountText: String, onAmountChange: (String) -> Unit, isError: Boolean) {
    OutlinedTextField(
        value = amountText,
        onValueChange = onAmountChange,
        modifier = Modifier.fillMaxWidth(),
        textStyle = MaterialTheme.typography.headlineMedium.copy(fontWeight = FontWeight.Bold),
        label = { Text("Payment Amount", color = if (isError) VividCrimson else MidnightIndigo) },
        leadingIcon = {
            Text(currencyCode, Modifier.padding(start = 12.dp), color = MidnightIndigo, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        },
        isError = isError,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
        shape = RoundedCornerShape(12.dp),
        colors = OutlinedTextFieldDefaults.colors(
            focusedTextColor = RichBlack,
            unfocusedTextColor = RichBlack,
            focusedContainerColor = SurfaceWhite,
            unfocusedContainerColor = SurfaceWhite,
            cursorColor = MidnightIndigo,
            focusedBorderColor = MidnightIndigo,
            unfocusedBorderColor = Color.LightGray,
            focusedLabelColor = MidnightIndigo
        )
    )
}

/**
 * The balance is formatted with grouping, so 1234.5 with "K" shows as "K1,234.50". This differs
 * from the ungrouped text used to seed the amount field.
 */
@Composable
fun OutstandingBalanceCard(currencyCode: String, amount: Double) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = AmberGlow.copy(alpha = 0.12f)), // Soft glow tint
        border = BorderStroke(1.dp, AmberGlow.copy(alpha = 0.3f))
    ) {
        Column(Modifier.padding(16.dp).fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
            Text("Total Outstanding Balance", color = MutedText, style = MaterialTheme.typography.labelMedium)
            Text(currencyCode + String.format(Locale.US, "%,.2f", amount), color = VividCrimson, fontWeight = FontWeight.Black, style = MaterialTheme.typography.headlineLarge)
        }
    }
}

/**
 * The icon has no content description because the adjacent text already names the method.
 */
@Composable
fun PaymentMethodDisplay(method: String, iconResId: Int) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .background(SurfaceWhite, RoundedCornerShape(12.dp))
            .border(1.dp, Color.LightGray.copy(alpha = 0.3f), RoundedCornerShape(12.dp))
            .padding(12.dp)
    ) {
        Image(painter = painterResource(iconResId), contentDescription = null, modifier = Modifier.size(40.dp))
        Spacer(Modifier.width(12.dp))
        Text("Paying with $method", color = DarkText, fontWeight = FontWeight.SemiBold)
    }
}
