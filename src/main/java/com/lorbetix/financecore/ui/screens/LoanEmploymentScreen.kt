/*
 * Collects the work-information part of a loan application on one scrollable Compose screen. Text
 * fields, a province drop-down, salary inputs and employment-type radio buttons all read from and
 * write straight to LoanProductViewModel. Only UI toggles and the net-salary text are held
 * locally. Choosing "Contract" shows two read-only date fields. Tapping either one raises a flag
 * that opens a DatePickerDialog, and that dialog writes the picked day back to the view model as
 * text. The top bar's Prev button and the bottom Next button only call the callbacks they were
 * given.
 */
package com.lorbetix.financecore.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBox
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lorbetix.financecore.viewmodels.LoanProductViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Work-information step of the loan form. Every field reads and writes LoanProductViewModel
 * directly, so the values outlive this screen. onBack is wired to the top bar and onNext persists the
 * application.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LoanEmploymentScreen(
    viewModel: LoanProductViewModel,
    onNext: () -> Unit,
    onBack: () -> Unit
) {
    // Remembered so the scroll position survives recomposition. The Column needs it because the
    // optional contract section can push the content past the screen height.
    val scrollState = rememberScrollState()
    // Remembered so one formatter is built per composition instead of on every recomposition. The
    // pattern gives a four-digit year, then month and day as two digits each, joined by dashes,
    // and formats in UTC, the zone of the picker's midnight millis, so the chosen day is kept.
    val dateFormatter = remember { SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") } }

    // State for Custom Calendar Visibility
    var showStartPicker by remember { mutableStateOf(false) }
    // The two flags are independent and are set to true only by taps on the read-only date fields.
    // Each flag adds its own dialog to the composition, and closing the dialog sets the flag back
    // to false.
    var showExpiryPicker by remember { mutableStateOf(false) }
    // Net salary is edited as text, so it can be cleared and typed freely; the view model keeps
    // its number, 0.0 while the text is empty or not a number.
    var netSalaryText by remember { mutableStateOf(if (viewModel.loanNetSalary > 0) viewModel.loanNetSalary.toString() else "") }

    // Provinces List for DropDown
    var provinceExpanded by remember { mutableStateOf(false) }
    // The order of this list is the order shown in the menu. A selection stores the chosen string
    // as it is, so anything that reads loanEmployerProvince later sees exactly these spellings.
    val provinces = listOf("Central", "Copperbelt", "Eastern", "Luapula", "Lusaka", "Muchinga", "Northern", "North-Western", "Southern", "Western")

    // Unified Black Style for TextFields
    val blackTextFieldStyle = OutlinedTextFieldDefaults.colors(
        focusedTextColor = Color.Black,
        unfocusedTextColor = Color.Black,
        focusedBorderColor = MidnightIndigo,
        unfocusedBorderColor = Color.Gray,
        focusedLabelColor = MidnightIndigo,
        unfocusedLabelColor = Color.Gray,
        cursorColor = MidnightIndigo
    )

    // Custom Calendar Implementation
    if (showStartPicker) {
        // The state is created inside the if block, so it is dropped when the dialog closes. Each
        // time the dialog opens it starts with no day selected, even if loanContractStart already
        // holds a date.
        val datePickerState = rememberDatePickerState()
        // There is no dismiss button. Tapping outside the dialog or pressing back runs
        // onDismissRequest, which only hides the dialog and keeps the stored start date.
        DatePickerDialog(
            onDismissRequest = { showStartPicker = false },
            confirmButton = {
                TextButton(onClick = {
                    datePickerState.selectedDateMillis?.let {
                        // selectedDateMillis is null if OK is pressed before any day is picked. In
                        // that case the stored value stays as it was, but the dialog still closes
                        // on the next line.
                        viewModel.loanContractStart = dateFormatter.format(Date(it))
                    }
                    showStartPicker = false
                }) { Text("OK", color = MidnightIndigo) }
            }
        ) { DatePicker(state = datePickerState) }
    }

    // Works the same way as the start picker, but writes to loanContractExpiry. Nothing here
    // compares the expiry with the start date.
    if (showExpiryPicker) {
        val datePickerState = rememberDatePickerState()
        DatePickerDialog(
            onDismissRequest = { showExpiryPicker = false },
            confirmButton = {
                TextButton(onClick = {
                    datePickerState.selectedDateMillis?.let {
                        // Formatted with the same UTC formatter, so both contract dates share the
                        // four-digit-year, two-digit month and day layout.
                        viewModel.loanContractExpiry = dateFormatter.format(Date(it))
                    }
                    showExpiryPicker = false
                }) { Text("OK", color = MidnightIndigo) }
            }
        ) { DatePicker(state = datePickerState) }
    }

    // The Scaffold's inner padding is applied before the 20dp padding in the Column below. This
    // keeps the content clear of the top bar first and then adds the screen margin.
    Scaffold(
        containerColor = Color.White,
        topBar = {
            CenterAlignedTopAppBar(
                title = { Text("Loan", color = Color.White, fontWeight = FontWeight.Bold) },
                navigationIcon = {
                    TextButton(onClick = onBack) {
                        // Going back only calls onBack. Nothing is cleared, so every value typed
                        // here stays in the view model.
                        Text("Prev", color = Color.White, fontWeight = FontWeight.Medium)
                    }
                },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                    containerColor = MidnightIndigo
                )
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(20.dp)
                .verticalScroll(scrollState)
        ) {
            Text("Work Information", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold, color = Color.Black)
            Spacer(modifier = Modifier.height(24.dp))

            // Input Fields with Black Text Style
            OutlinedTextField(
                value = viewModel.loanJobPosition,
                onValueChange = { viewModel.loanJobPosition = it },
                label = { Text("Job Position") },
                leadingIcon = { Icon(Icons.Default.Person, contentDescription = null) },
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                colors = blackTextFieldStyle,
                textStyle = TextStyle(color = Color.Black, fontSize = 16.sp)
            )
            Spacer(modifier = Modifier.height(12.dp))

            // Like the other free-text fields, the value is written to the view model on every
            // keystroke with no trimming or checks. The typed text only shows up if the view model
            // property is Compose-observable state, because the field displays that property
            // rather than a local copy.
            OutlinedTextField(
                value = viewModel.loanEmployerName,
                onValueChange = { viewModel.loanEmployerName = it },
                label = { Text("Employer Name") },
                leadingIcon = { Icon(Icons.Default.Home, contentDescription = null) },
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                colors = blackTextFieldStyle,
                textStyle = TextStyle(color = Color.Black, fontSize = 16.sp)
            )
            Spacer(modifier = Modifier.height(12.dp))

            OutlinedTextField(
                value = viewModel.loanEmployerPhysicalAddress,
                onValueChange = { viewModel.loanEmployerPhysicalAddress = it },
                label = { Text("Employer Physical Address") },
                leadingIcon = { Icon(Icons.Default.LocationOn, contentDescription = null) },
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                colors = blackTextFieldStyle,
                textStyle = TextStyle(color = Color.Black, fontSize = 16.sp)
            )
            Spacer(modifier = Modifier.height(12.dp))

            OutlinedTextField(
                value = viewModel.loanEmployerPostalAddress,
                onValueChange = { viewModel.loanEmployerPostalAddress = it },
                label = { Text("Employer Postal Address") },
                leadingIcon = { Icon(Icons.Default.Email, contentDescription = null) },
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                colors = blackTextFieldStyle,
                textStyle = TextStyle(color = Color.Black, fontSize = 16.sp)
            )
            Spacer(modifier = Modifier.height(12.dp))

            // The weights 1 and 1.2 split the width left after the 8dp spacer. Town gets 1/2.2,
            // about 45%, and the province box gets 1.2/2.2, about 55%.
            Row(modifier = Modifier.fillMaxWidth()) {
                OutlinedTextField(
                    value = viewModel.loanEmployerTown,
                    onValueChange = { viewModel.loanEmployerTown = it },
                    label = { Text("Town") },
                    modifier = Modifier.weight(1f),
                    shape = RoundedCornerShape(12.dp),
                    colors = blackTextFieldStyle,
                    textStyle = TextStyle(color = Color.Black, fontSize = 16.sp)
                )
                Spacer(modifier = Modifier.width(8.dp))
                // Tapping the anchor flips the flag, so a second tap closes the menu without
                // changing the selection.
                ExposedDropdownMenuBox(
                    expanded = provinceExpanded,
                    onExpandedChange = { provinceExpanded = !provinceExpanded },
                    modifier = Modifier.weight(1.2f)
                ) {
                    // "Select Province" is shown only when the stored value is empty and is never
                    // written back. The field is read-only with a no-op onValueChange, so the menu
                    // items are the only way to change the province.
                    OutlinedTextField(
                        value = viewModel.loanEmployerProvince.ifEmpty { "Select Province" },
                        onValueChange = {},
                        readOnly = true,
                        label = { Text("Province") },
                        trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = provinceExpanded) },
                        modifier = Modifier.menuAnchor().fillMaxWidth(),
                        shape = RoundedCornerShape(12.dp),
                        colors = blackTextFieldStyle
                    )
                    // Dismissing by tapping outside closes the menu and leaves the province as it
                    // was.
                    ExposedDropdownMenu(
                        expanded = provinceExpanded,
                        onDismissRequest = { provinceExpanded = false },
                        modifier = Modifier.background(Color.White)
                    ) {
                        // Each item stores its own name and closes the menu in the same click.
                        provinces.forEach { selection ->
                            DropdownMenuItem(
                                text = { Text(selection, color = Color.Black) },
                                onClick = {
                                    viewModel.loanEmployerProvince = selection
                                    provinceExpanded = false
                                }
                            )
                        }
                    }
                }
            }

            Spacer(modifier = Modifier.height(12.dp))

            Row(modifier = Modifier.fillMaxWidth()) {
                // Gross salary is stored as the raw string. The Number keyboard only hints at
                // digits, so any text typed here, including an empty string, reaches the view
                // model unchanged.
                OutlinedTextField(
                    value = viewModel.loanGrossSalary,
                    onValueChange = { viewModel.loanGrossSalary = it },
                    label = { Text("Gross") },
                    modifier = Modifier.weight(1f),
                    shape = RoundedCornerShape(12.dp),
                    colors = blackTextFieldStyle,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
                )
                Spacer(modifier = Modifier.width(8.dp))
                // Net salary keeps two copies: the local text for display and a parsed Double in
                // the view model. Typing "abc" or clearing the field stores 0.0 while the text
                // stays as typed. When the screen is composed again, a stored 2500.0 comes back as
                // "2500.0", and a stored zero or negative value starts empty. The local text is
                // held with remember, so it is rebuilt from the view model each time the screen
                // enters the composition.
                OutlinedTextField(
                    value = netSalaryText,
                    onValueChange = { netSalaryText = it; viewModel.loanNetSalary = it.toDoubleOrNull() ?: 0.0 },
                    label = { Text("Net") },
                    modifier = Modifier.weight(1f),
                    shape = RoundedCornerShape(12.dp),
                    colors = blackTextFieldStyle,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
                )
            }

            Spacer(modifier = Modifier.height(12.dp))

            Row(modifier = Modifier.fillMaxWidth()) {
                // Stored as a plain string with the default keyboard, so letters are accepted.
                OutlinedTextField(
                    value = viewModel.loanManNumber,
                    onValueChange = { viewModel.loanManNumber = it },
                    label = { Text("MAN Number") },
                    leadingIcon = { Icon(Icons.Default.AccountBox, contentDescription = null) },
                    modifier = Modifier.weight(1f),
                    shape = RoundedCornerShape(12.dp),
                    colors = blackTextFieldStyle
                )
                Spacer(modifier = Modifier.width(8.dp))
                // Stored as a string. Nothing here parses it or checks it against the current
                // year.
                OutlinedTextField(
                    value = viewModel.loanRetirementYear,
                    onValueChange = { viewModel.loanRetirementYear = it },
                    label = { Text("Retirement Year") },
                    modifier = Modifier.weight(1f),
                    shape = RoundedCornerShape(12.dp),
                    colors = blackTextFieldStyle,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
                )
            }

            Spacer(modifier = Modifier.height(20.dp))
            Text("Employment Type", fontWeight = FontWeight.Bold, color = MidnightIndigo)
            // The employment type is chosen by comparing the stored string with the literals
            // "Permanent" and "Contract". If the view model holds any other value, such as an
            // empty string, neither button is selected and the contract section stays hidden.
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                RadioButton(
                    selected = viewModel.loanEmploymentType == "Permanent",
                    onClick = { viewModel.loanEmploymentType = "Permanent" },
                    colors = RadioButtonDefaults.colors(selectedColor = MidnightIndigo)
                )
                Text("Permanent", color = Color.Black)
                Spacer(modifier = Modifier.width(20.dp))
                // This literal must match the check that shows the contract section further down,
                // or picking it would not reveal the date fields.
                RadioButton(
                    selected = viewModel.loanEmploymentType == "Contract",
                    onClick = { viewModel.loanEmploymentType = "Contract" },
                    colors = RadioButtonDefaults.colors(selectedColor = MidnightIndigo)
                )
                Text("Contract", color = Color.Black)
            }

            Spacer(modifier = Modifier.height(12.dp))
            // Stored as the raw text. The Number keyboard is only a hint, and no parsing happens
            // here.
            OutlinedTextField(
                value = viewModel.loanEmploymentYears,
                onValueChange = { viewModel.loanEmploymentYears = it },
                label = { Text("Employment Since (Years)") },
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                colors = blackTextFieldStyle,
                textStyle = TextStyle(color = Color.Black, fontSize = 16.sp),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
            )

            // Contract dates, shown only for contract employment
            if (viewModel.loanEmploymentType == "Contract") {
                // Switching back to "Permanent" removes this section from the screen but leaves
                // any picked contract dates stored in the view model.
                Spacer(modifier = Modifier.height(16.dp))
                // The fields below have no onValueChange effect, so their values can change only
                // through the dialogs above.
                Text("Contract Period", fontWeight = FontWeight.Bold, color = VividCrimson)

                // Start Date
                OutlinedTextField(
                    value = viewModel.loanContractStart,
                    onValueChange = {},
                    label = { Text("Start Date") },
                    enabled = false,
                    readOnly = true,
                    modifier = Modifier.fillMaxWidth().padding(top = 8.dp).clickable { showStartPicker = true },
                    leadingIcon = { Icon(Icons.Default.DateRange, contentDescription = null) },
                    shape = RoundedCornerShape(12.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        disabledTextColor = Color.Black,
                        disabledBorderColor = Color.Gray,
                        disabledLeadingIconColor = MidnightIndigo,
                        disabledLabelColor = MidnightIndigo
                    )
                )
                // On the start field, clickable comes after the 8dp top padding, so taps on that
                // padding strip do not open the picker.
                Spacer(modifier = Modifier.height(12.dp))
                // The field is disabled so it takes no focus and raises no keyboard, and the outer
                // clickable modifier opens the picker instead. The disabled colours are set
                // explicitly so the field reads as active black text rather than greyed out.
                OutlinedTextField(
                    value = viewModel.loanContractExpiry,
                    onValueChange = {},
                    label = { Text("Expiry Date") },
                    enabled = false,
                    readOnly = true,
                    modifier = Modifier.fillMaxWidth().clickable { showExpiryPicker = true },
                    leadingIcon = { Icon(Icons.Default.DateRange, contentDescription = null) },
                    shape = RoundedCornerShape(12.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        disabledTextColor = Color.Black,
                        disabledBorderColor = Color.Gray,
                        disabledLeadingIconColor = MidnightIndigo,
                        disabledLabelColor = MidnightIndigo
                    )
                )
            }

            // Nothing on this screen checks the inputs before the button. Empty fields and a 0.0
            // net salary reach onNext as they are.
            Spacer(modifier = Modifier.height(40.dp))
            // Fields are saved exactly as entered, empty or not: onNext persists the application
            // with the signed-in customer before navigating.
            Button(
                onClick = {
                    onNext()
                },
                modifier = Modifier.fillMaxWidth().height(56.dp),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = MidnightIndigo, contentColor = Color.White)
            ) {
                Text("Next", fontWeight = FontWeight.Bold)
            }
        }
    }
}
