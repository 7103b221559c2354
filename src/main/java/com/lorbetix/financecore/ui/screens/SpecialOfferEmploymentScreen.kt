/*
 * Gathers employment details for a loan application in a scrolling form whose fields read from and
 * write directly to properties of LoanProductViewModel, so the view model holds nearly all form
 * state. Only the dialog flags, the province menu flag and the net salary text are local Compose
 * state. Two date picker dialogs turn a picked day into a year-month-day string on the view model.
 * The contract date section shows only while the employment type is "Contract". The final button
 * passes the route arguments and the parsed net salary to persistApplication, then calls onNext in
 * the same click handler without checking any result.
 */
package com.lorbetix.financecore.ui.screens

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
import androidx.compose.material.icons.filled.ArrowBack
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
import androidx.compose.material3.IconButton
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
 * The opt-in covers the Material 3 date picker and exposed dropdown APIs used below. customerId,
 * productId, amount and tenure are not shown on screen; they are only passed to
 * persistApplication.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SpecialOfferEmploymentScreen(
    customerId: Int,
    productId: Int,
    amount: Double,
    tenure: Int,
    viewModel: LoanProductViewModel,
    onNext: () -> Unit,
    onBack: () -> Unit
) {
    // The column uses verticalScroll because the form can be taller than the screen. Remembering
    // the state keeps the scroll position across recompositions.
    val scrollState = rememberScrollState()
    // Chosen dates are stored as text in year-month-day form using this pattern, in UTC like the
    // picker's millis. It is remembered so one formatter is reused across recompositions.
    val dateFormatter = remember { SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") } }
    // Each flag controls whether one date dialog is composed. Tapping the matching date field sets
    // it to true, and both confirm and dismiss set it back to false.
    var showStartPicker by remember { mutableStateOf(false) }
    var showExpiryPicker by remember { mutableStateOf(false) }
    // The text is seeded once from the view model, because remember has no key. A stored 4500.0
    // shows as "4500.0", while 0.0 or a negative value shows as blank. Later changes to
    // loanNetSalary made elsewhere do not refresh this text.
    var netSalaryText by remember { mutableStateOf(if (viewModel.loanNetSalary > 0) viewModel.loanNetSalary.toString() else "") }
    // The province dropdown shows only while this is true. Picking an item or dismissing the menu
    // sets it back to false.
    var provinceExpanded by remember { mutableStateOf(false) }

    // The list order is the menu order. The chosen string is stored in loanEmployerProvince as-is.
    val provinces = listOf(
        "Central", "Copperbelt", "Eastern", "Luapula", "Lusaka",
        "Muchinga", "Northern", "North-Western", "Southern", "Western"
    )

    // One colour set is shared by every editable field. The disabled date fields below build their
    // own, because a disabled field draws with the disabled colour slots instead.
    val colors = OutlinedTextFieldDefaults.colors(
        focusedTextColor = Color.Black,
        unfocusedTextColor = Color.Black,
        cursorColor = MidnightIndigo,
        focusedBorderColor = MidnightIndigo,
        unfocusedBorderColor = Color.Gray,
        focusedLabelColor = MidnightIndigo,
        unfocusedLabelColor = Color.Gray
    )

    // The dialog and its state exist only while the flag is true, so each opening starts with a
    // new picker state. With no initial millis, nothing is selected at first. Pressing Select
    // without picking a day gives null, which closes the dialog and leaves loanContractStart
    // unchanged.
    if (showStartPicker) {
        val state = rememberDatePickerState()
        DatePickerDialog(
            onDismissRequest = { showStartPicker = false },
            confirmButton = {
                TextButton(onClick = {
                    state.selectedDateMillis?.let { viewModel.loanContractStart = dateFormatter.format(Date(it)) }
                    showStartPicker = false
                }) { Text("Select") }
            }
        ) { DatePicker(state = state) }
    }

    // Mirrors the start picker, with the same fresh state and null handling, but writes
    // loanContractExpiry.
    if (showExpiryPicker) {
        val state = rememberDatePickerState()
        DatePickerDialog(
            onDismissRequest = { showExpiryPicker = false },
            confirmButton = {
                TextButton(onClick = {
                    state.selectedDateMillis?.let { viewModel.loanContractExpiry = dateFormatter.format(Date(it)) }
                    showExpiryPicker = false
                }) { Text("Select") }
            }
        ) { DatePicker(state = state) }
    }

    // The Scaffold's inner padding is applied before the fixed 20dp padding, so the content starts
    // below the top bar.
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { Text("Employment Details Under Reference", color = Color.White) },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.Default.ArrowBack, contentDescription = "Back", tint = Color.White) } },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = MidnightIndigo)
            )
        },
        containerColor = Color.White
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding).padding(20.dp).verticalScroll(scrollState)) {
            Text("Verify Work Information", color = Color.Black, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
            Text("Please confirm all details to satisfy the loan agreement requirements.", color = Color.Gray, fontSize = 14.sp)
            Spacer(modifier = Modifier.height(24.dp))

            // Each keystroke is written straight to the view model property. The field shows
            // whatever that property holds on the next recomposition, so the property must be
            // observable state for typing to appear.
            OutlinedTextField(viewModel.loanJobPosition, { viewModel.loanJobPosition = it }, label = { Text("Job Position") }, leadingIcon = { Icon(Icons.Default.Person, contentDescription = null) }, modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp), colors = colors)
            Spacer(modifier = Modifier.height(12.dp))
            OutlinedTextField(viewModel.loanEmployerName, { viewModel.loanEmployerName = it }, label = { Text("Employer Name") }, leadingIcon = { Icon(Icons.Default.Home, contentDescription = null) }, modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp), colors = colors)
            Spacer(modifier = Modifier.height(12.dp))
            OutlinedTextField(viewModel.loanEmployerPhysicalAddress, { viewModel.loanEmployerPhysicalAddress = it }, label = { Text("Physical Address") }, leadingIcon = { Icon(Icons.Default.LocationOn, contentDescription = null) }, modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp), colors = colors)
            Spacer(modifier = Modifier.height(12.dp))
            OutlinedTextField(viewModel.loanEmployerPostalAddress, { viewModel.loanEmployerPostalAddress = it }, label = { Text("Postal Address") }, leadingIcon = { Icon(Icons.Default.Email, contentDescription = null) }, modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp), colors = colors)
            Spacer(modifier = Modifier.height(12.dp))

            // Town and Province Row
            Row(Modifier.fillMaxWidth()) {
                // The weights 1 and 1.2 share the row width left after the 8dp spacer. The town
                // field gets about 45% and the province box about 55%.
                OutlinedTextField(viewModel.loanEmployerTown, { viewModel.loanEmployerTown = it }, label = { Text("Town/City") }, modifier = Modifier.weight(1f), shape = RoundedCornerShape(12.dp), colors = colors)
                Spacer(modifier = Modifier.width(8.dp))
                // Each tap on the anchor field flips the expanded flag, so a second tap closes an
                // open menu.
                ExposedDropdownMenuBox(
                    expanded = provinceExpanded,
                    onExpandedChange = { provinceExpanded = !provinceExpanded },
                    modifier = Modifier.weight(1.2f)
                ) {
                    // The province field is read-only with a no-op onValueChange, so loanEmployerProvince
                    // only ever takes a value from the list below. menuAnchor ties the menu's
                    // position to this field.
                    OutlinedTextField(
                        value = viewModel.loanEmployerProvince,
                        onValueChange = {},
                        readOnly = true,
                        label = { Text("Province") },
                        trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = provinceExpanded) },
                        modifier = Modifier.menuAnchor().fillMaxWidth(),
                        colors = colors
                    )
                    // Dismissing by tapping outside only closes the menu and keeps the current
                    // province.
                    ExposedDropdownMenu(expanded = provinceExpanded, onDismissRequest = { provinceExpanded = false }) {
                        provinces.forEach { p ->
                            DropdownMenuItem(text = { Text(p, color = Color.Black) }, onClick = { viewModel.loanEmployerProvince = p; provinceExpanded = false })
                        }
                    }
                }
            }

            Spacer(modifier = Modifier.height(12.dp))
            Row(Modifier.fillMaxWidth()) {
                // Gross salary stays raw text in the view model and is not parsed here. The number
                // keyboard only affects which keyboard appears, so other characters can still be
                // pasted or typed.
                OutlinedTextField(viewModel.loanGrossSalary, { viewModel.loanGrossSalary = it }, label = { Text("Gross Salary (K)") }, modifier = Modifier.weight(1f), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number), shape = RoundedCornerShape(12.dp), colors = colors)
                Spacer(modifier = Modifier.width(8.dp))
                // Net salary is held as a Double but edited as text, so the field can be cleared
                // and typed freely. Empty or unparsable text stores 0.0.
                OutlinedTextField(netSalaryText, { netSalaryText = it; viewModel.loanNetSalary = it.toDoubleOrNull() ?: 0.0 }, label = { Text("Net Salary (K)") }, modifier = Modifier.weight(1f), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number), shape = RoundedCornerShape(12.dp), colors = colors)
            }

            Spacer(modifier = Modifier.height(12.dp))
            Row(Modifier.fillMaxWidth()) {
                // The management number and retirement year are kept as raw strings, with no
                // parsing or range check on this screen.
                OutlinedTextField(viewModel.loanManNumber, { viewModel.loanManNumber = it }, label = { Text("Management Number") }, leadingIcon = { Icon(Icons.Default.AccountBox, contentDescription = null) }, modifier = Modifier.weight(1f), shape = RoundedCornerShape(12.dp), colors = colors)
                Spacer(modifier = Modifier.width(8.dp))
                OutlinedTextField(viewModel.loanRetirementYear, { viewModel.loanRetirementYear = it }, label = { Text("Retirement Year") }, modifier = Modifier.weight(1f), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number), shape = RoundedCornerShape(12.dp), colors = colors)
            }

            Spacer(modifier = Modifier.height(20.dp))
            Text("Employment Type", color = MidnightIndigo, fontWeight = FontWeight.Bold)
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Selection is a string comparison. If loanEmploymentType holds anything other
                // than "Permanent" or "Contract", such as an empty string, neither button shows as
                // selected.
                RadioButton(selected = viewModel.loanEmploymentType == "Permanent", onClick = { viewModel.loanEmploymentType = "Permanent" }, colors = RadioButtonDefaults.colors(selectedColor = MidnightIndigo))
                Text("Permanent", color = Color.Black)
                Spacer(modifier = Modifier.width(20.dp))
                RadioButton(selected = viewModel.loanEmploymentType == "Contract", onClick = { viewModel.loanEmploymentType = "Contract" }, colors = RadioButtonDefaults.colors(selectedColor = MidnightIndigo))
                Text("Contract", color = Color.Black)
            }

            Spacer(modifier = Modifier.height(12.dp))
            // Years with the employer is stored as typed text, like gross salary.
            OutlinedTextField(viewModel.loanEmploymentYears, { viewModel.loanEmploymentYears = it }, label = { Text("Years with Employer") }, modifier = Modifier.fillMaxWidth(), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number), shape = RoundedCornerShape(12.dp), colors = colors)

            // Switching back to Permanent only hides these fields. Any dates already chosen stay
            // in loanContractStart and loanContractExpiry.
            if (viewModel.loanEmploymentType == "Contract") {
                Spacer(modifier = Modifier.height(16.dp))
                Text("Contract Period", color = VividCrimson, fontWeight = FontWeight.Bold)
                // enabled = false stops the field from taking focus or opening the keyboard, so
                // the clickable modifier receives the tap and opens the picker. The disabled
                // colours keep it looking like the editable fields. Its onValueChange is a no-op,
                // so only the dialog can change the date.
                OutlinedTextField(viewModel.loanContractStart, {}, label = { Text("Start Date") }, enabled = false, readOnly = true, modifier = Modifier.fillMaxWidth().padding(top = 8.dp).clickable { showStartPicker = true }, leadingIcon = { Icon(Icons.Default.DateRange, contentDescription = null) }, shape = RoundedCornerShape(12.dp), colors = OutlinedTextFieldDefaults.colors(disabledTextColor = Color.Black, disabledBorderColor = Color.Gray, disabledLabelColor = MidnightIndigo))
                Spacer(modifier = Modifier.height(12.dp))
                // Works like the start field, but opens the expiry dialog.
                OutlinedTextField(viewModel.loanContractExpiry, {}, label = { Text("Expiry Date") }, enabled = false, readOnly = true, modifier = Modifier.fillMaxWidth().clickable { showExpiryPicker = true }, leadingIcon = { Icon(Icons.Default.DateRange, contentDescription = null) }, shape = RoundedCornerShape(12.dp), colors = OutlinedTextFieldDefaults.colors(disabledTextColor = Color.Black, disabledBorderColor = Color.Gray, disabledLabelColor = MidnightIndigo))
            }

            Spacer(modifier = Modifier.height(40.dp))
            // The button is always enabled and checks no field here. The net salary argument is
            // the last value parsed from the net salary field, so a blank or unparsable entry
            // passes 0.0.
            Button(
                onClick = { viewModel.persistApplication(customerId, productId, amount, tenure, viewModel.loanNetSalary); onNext() },
                modifier = Modifier.fillMaxWidth().height(56.dp), shape = RoundedCornerShape(12.dp), colors = ButtonDefaults.buttonColors(containerColor = MidnightIndigo)
            ) { Text("Conduct Affordability Assessment", fontWeight = FontWeight.Bold) }
        }
    }
}
