/*
 * Collects how a loan payout is sent: the user picks Mobile Money, Bank or Cash, fills in the
 * matching fields and continues. ApplicationPaymentDetailsScreen copies the viewModel's stored
 * payment values into local state once. It passes those values and their setters down to the
 * stateless BankFields and MobileMoneyFields, and writes back to the viewModel only when Continue
 * is pressed. isPaymentDataValid gates that button from the same local state on every
 * recomposition. The three method labels are plain strings and must match exactly across the
 * chips, the when branches, the commit code and the validator.
 */
package com.lorbetix.financecore.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lorbetix.financecore.viewmodels.LoanProductViewModel

/**
 * Edits live only in this composable's local state until Continue, and every onNext call comes
 * right after a full commit of all seven payment fields.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ApplicationPaymentDetailsScreen(
    viewModel: LoanProductViewModel,
    onBack: () -> Unit,
    onNext: () -> Unit
) {
    // Restore existing payment data from viewModel
    var paymentMethod by remember { mutableStateOf(viewModel.loanPaymentMethod) }

    // States for specific payment methods
    var bankName by remember { mutableStateOf(viewModel.loanBankName) }
    // Each field is seeded by remember with no key, so it reads the viewModel only when the screen
    // first enters composition. Later viewModel changes made while it is shown are not picked up.
    // Because this is remember rather than rememberSaveable, uncommitted edits are lost if the
    // activity is recreated, and the fields start again from the viewModel's values.
    var bankBranch by remember { mutableStateOf(viewModel.loanBankBranch) }
    var swiftCode by remember { mutableStateOf(viewModel.loanSwiftCode) }
    var accountNumber by remember { mutableStateOf(viewModel.loanAccountNumber) }
    var accountHolder by remember { mutableStateOf(viewModel.loanAccountHolder) }
    // These labels are both what is shown and what is stored, since selection is tested by string
    // equality against selectedChannel.
    val mobileChannels = listOf("Airtel Mobile Money", "MTN Mobile Money", "Zamtel Mobile Money")
    var selectedChannel by remember {
        // ifEmpty picks the first channel when none was stored, so one radio is selected on a
        // first visit. A stored value not found in mobileChannels leaves every radio unselected
        // but is still committed as is.
        mutableStateOf(viewModel.loanMobileChannel.ifEmpty { mobileChannels[0] })
    }
    var mobileNumber by remember { mutableStateOf(viewModel.loanMobileNumber) }

    // Remembered so the scroll position survives recomposition, for example each keystroke in a
    // field.
    val scrollState = rememberScrollState()

    // One color set is shared by every text field in both BankFields and MobileMoneyFields, so
    // focused and unfocused looks stay consistent.
    val textFieldColors = OutlinedTextFieldDefaults.colors(
        focusedTextColor = Color.Black,
        unfocusedTextColor = Color.Black,
        focusedContainerColor = Color.White,
        unfocusedContainerColor = Color.White,
        cursorColor = MidnightIndigo,
        focusedBorderColor = MidnightIndigo,
        unfocusedBorderColor = Color.Gray,
        focusedLeadingIconColor = MidnightIndigo,
        unfocusedLeadingIconColor = MidnightIndigo,
        focusedLabelColor = MidnightIndigo,
        unfocusedLabelColor = Color.Gray
    )

    // Applied as the input text style of every field, giving black 16sp typed text regardless of
    // theme.
    val textStyle = TextStyle(
        color = Color.Black,
        fontSize = 16.sp
    )

    // The Scaffold's padding keeps the content below the top bar, and it is applied before the
    // extra 16dp and before verticalScroll, so the padding stays fixed while the content scrolls
    // inside it.
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { Text("Payment Details", color = Color.White, fontWeight = FontWeight.Bold) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        // The contentDescription gives the back arrow a spoken label for
                        // accessibility services.
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = "Back",
                            tint = Color.White
                        )
                    }
                },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                    containerColor = MidnightIndigo
                )
            )
        },
        containerColor = Color.White
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(16.dp)
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // ── Section Header ──
            Text(
                text = "How should we send your money?",
                color = MidnightIndigo,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium
            )

            // ── Payment Method Chips ──
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // weight(1f) on each chip splits the row into three equal widths. Tapping a chip
                // only changes local state and leaves the other method's typed values in memory,
                // so switching back restores them.
                listOf("Mobile Money", "Bank", "Cash").forEach { option ->
                    FilterChip(
                        selected = paymentMethod == option,
                        onClick = { paymentMethod = option },
                        label = { Text(option) },
                        modifier = Modifier
                            .weight(1f),
                        colors = FilterChipDefaults.filterChipColors(
                            containerColor = Color.White,
                            labelColor = Color.Gray,
                            selectedContainerColor = MidnightIndigo.copy(alpha = 0.15f),
                            selectedLabelColor = MidnightIndigo
                        )
                    )
                }
            }

            // With the column's 16dp spacing on both sides plus 8dp of vertical padding, the
            // divider sits 24dp from the chips and 24dp from the details below.
            HorizontalDivider(
                modifier = Modifier.padding(vertical = 8.dp),
                thickness = 0.5.dp,
            )

            // ── Dynamic Details Content ──
            when (paymentMethod) {
                "Bank" -> {
                    // Values and change callbacks are hoisted here, so BankFields keeps no state
                    // and each keystroke recomposes from this screen's variables.
                    BankFields(
                        bankName = bankName,
                        onBankNameChange = { bankName = it },
                        bankBranch = bankBranch,
                        onBankBranchChange = { bankBranch = it },
                        swiftCode = swiftCode,
                        onSwiftCodeChange = { swiftCode = it },
                        accountNumber = accountNumber,
                        onAccountNumberChange = { accountNumber = it },
                        accountHolder = accountHolder,
                        onAccountHolderChange = { accountHolder = it },
                        colors = textFieldColors,
                        textStyle = textStyle
                    )
                }
                "Mobile Money" -> {
                    // Like BankFields, this child is stateless; selection and number changes flow
                    // back through the lambdas into selectedChannel and mobileNumber.
                    MobileMoneyFields(
                        channels = mobileChannels,
                        selectedChannel = selectedChannel,
                        onChannelSelected = { selectedChannel = it },
                        mobileNumber = mobileNumber,
                        onNumberChange = { mobileNumber = it },
                        colors = textFieldColors,
                        textStyle = textStyle
                    )
                }
                "Cash" -> {
                    // Cash needs no input, so only an informational card is shown and the
                    // validator returns true for it.
                    Card(
                        shape = RoundedCornerShape(12.dp),
                        colors = CardDefaults.cardColors(
                            containerColor = Color(0xFFF5F5F5)
                        )
                    ) {
                        Text(
                            text = "You will collect your cash at the branch.",
                            modifier = Modifier.padding(16.dp),
                            color = Color.Black
                        )
                    }
                }
            }

            // Stacked with the column's 16dp spacing on each side, the gap between the details and
            // the button is 16 + 32 + 16 = 64dp.
            Spacer(modifier = Modifier.height(32.dp))

            // Only the chosen method's fields are written; the other method's fields are cleared
            // to "", so a switch from Bank to Mobile Money leaves no stale account details in the
            // viewModel. Edits typed under a method that is not selected at commit are dropped,
            // and onBack returns without writing anything. The button stays disabled until the
            // chosen method's details pass isPaymentDataValid.
            Button(
                onClick = {
                    // Commit changes to viewModel
                    viewModel.loanPaymentMethod = paymentMethod
                    viewModel.loanBankName = if (paymentMethod == "Bank") bankName else ""
                    viewModel.loanBankBranch = if (paymentMethod == "Bank") bankBranch else ""
                    viewModel.loanSwiftCode = if (paymentMethod == "Bank") swiftCode else ""
                    viewModel.loanAccountNumber = if (paymentMethod == "Bank") accountNumber else ""
                    viewModel.loanAccountHolder = if (paymentMethod == "Bank") accountHolder else ""
                    viewModel.loanMobileChannel = if (paymentMethod == "Mobile Money") selectedChannel else ""
                    viewModel.loanMobileNumber = if (paymentMethod == "Mobile Money") mobileNumber else ""

                    onNext()
                },
                enabled = isPaymentDataValid(paymentMethod, bankName, accountNumber, mobileNumber),
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = MidnightIndigo,
                    contentColor = Color.White,
                    disabledContainerColor = Color.LightGray,
                    disabledContentColor = Color.White
                ),
                elevation = ButtonDefaults.buttonElevation(defaultElevation = 2.dp)
            ) {
               // The label stays the same whether the button is enabled or disabled; only the
               // container color changes, to light gray, when validation fails.
               Text("Continue", fontWeight = FontWeight.Bold)
            }
        }
    }
}

/**
 * Renders five bank text fields from caller-owned values. Each onValueChange forwards the raw text
 * to its callback unchanged. Only the bank name and account number are checked by the screen's
 * validator; branch, holder and SWIFT code may be left empty.
 */
@Composable
fun BankFields(
    bankName: String, onBankNameChange: (String) -> Unit,
    bankBranch: String, onBankBranchChange: (String) -> Unit,
    swiftCode: String, onSwiftCodeChange: (String) -> Unit,
    accountNumber: String, onAccountNumberChange: (String) -> Unit,
    accountHolder: String, onAccountHolderChange: (String) -> Unit,
    colors: TextFieldColors,
    textStyle: TextStyle
) {
    // The fields appear in the order name, branch, holder, account number, SWIFT code, which
    // differs from the parameter order.
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // Bank name must be non-blank for Continue to enable.
        OutlinedTextField(
            value = bankName,
            modifier = Modifier.fillMaxWidth(),
            onValueChange = onBankNameChange,
            textStyle = textStyle,
            label = { Text("Bank Name") },
            shape = RoundedCornerShape(12.dp),
            colors = colors
        )

        OutlinedTextField(
            value = bankBranch,
            modifier = Modifier.fillMaxWidth(),
            onValueChange = onBankBranchChange,
            textStyle = textStyle,
            label = { Text("Branch") },
            shape = RoundedCornerShape(12.dp),
            colors = colors
        )

        // The holder name is committed as typed; no length or blank check applies to it.
        OutlinedTextField(
            value = accountHolder,
            modifier = Modifier.fillMaxWidth(),
            onValueChange = onAccountHolderChange,
            textStyle = textStyle,
            label = { Text("Account Holder Name") },
            shape = RoundedCornerShape(12.dp),
            colors = colors
        )

        // The Number keyboard type is only a keyboard hint, so pasted or typed non-digits still
        // pass through. Validation needs at least 8 characters: "1234567" keeps Continue disabled,
        // while "12345678" enables it if the bank name is set.
        OutlinedTextField(
            value = accountNumber,
            modifier = Modifier.fillMaxWidth(),
            onValueChange = onAccountNumberChange,
            textStyle = textStyle,
            label = { Text("Account Number") },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            shape = RoundedCornerShape(12.dp),
            colors = colors
        )

        // The SWIFT code is stored without any format or length check.
        OutlinedTextField(
            value = swiftCode,
            modifier = Modifier.fillMaxWidth(),
            onValueChange = onSwiftCodeChange,
            textStyle = textStyle,
            label = { Text("SWIFT Code") },
            shape = RoundedCornerShape(12.dp),
            colors = colors
        )
    }
}

/**
 * Draws one radio row per channel and a phone-number field. The selected channel is whichever
 * entry equals selectedChannel, so at most one row shows as selected, and none does if the value
 * matches no entry.
 */
@Composable
fun MobileMoneyFields(
    channels: List<String>,
    selectedChannel: String,
    onChannelSelected: (String) -> Unit,
    mobileNumber: String,
    onNumberChange: (String) -> Unit,
    colors: TextFieldColors,
    textStyle: TextStyle
) {
    // The 8dp spacing plus the 12dp Spacer below put 28dp between the last radio row and the
    // number field.
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(
            text = "Select Network",
            color = Color.Gray,
            style = MaterialTheme.typography.labelLarge
        )

        // selectableGroup marks the rows as a single-choice group for accessibility services.
        Column(modifier = Modifier.selectableGroup()) {
            // Each row is 48dp tall and the whole row is the click target, which makes the label
            // clickable as well as the radio.
            channels.forEach { channel ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .selectable(
                            selected = (channel == selectedChannel),
                            onClick = { onChannelSelected(channel) },
                            role = Role.RadioButton
                        ),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // onClick is null so the radio does not take clicks itself; the row's
                    // selectable modifier handles them, giving one touch target and one
                    // accessibility node per option.
                    RadioButton(
                        selected = (channel == selectedChannel),
                        onClick = null,
                        colors = RadioButtonDefaults.colors(selectedColor = MidnightIndigo)
                    )
                    Text(
                        text = channel,
                        modifier = Modifier.padding(start = 16.dp),
                        color = Color.Black,
                        style = MaterialTheme.typography.bodyLarge
                    )
                }
            }
        }

        // Adds a 12dp gap on top of the column's own 8dp spacing.
        Spacer(modifier = Modifier.height(12.dp))

        // The Phone keyboard is only a hint. Validation counts raw characters with no trimming or
        // digit check, so "0971234567" (10 characters) passes, while nine characters do not.
        OutlinedTextField(
            value = mobileNumber,
            onValueChange = onNumberChange,
            modifier = Modifier.fillMaxWidth(),
            textStyle = textStyle,
            label = { Text("Mobile Number") },
            placeholder = { Text("Enter mobile number") },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
            shape = RoundedCornerShape(12.dp),
            colors = colors
        )
    }
}

// ── Helper to isolate Validation Logic ─────────────────────────────────────
private fun isPaymentDataValid(method: String, bank: String, acc: String, mobile: String): Boolean {
    // Bank requires a non-blank name and a non-blank account number of at least 8 characters;
    // Mobile Money requires a number of at least 10 characters; Cash always passes; any other
    // label fails.
    return when (method) {
        "Bank" -> bank.isNotBlank() && acc.isNotBlank() && acc.length >= 8
        "Mobile Money" -> mobile.length >= 10
        "Cash" -> true
        else -> false
    }
}
