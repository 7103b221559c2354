/*
 * Renders the employment-details step of a registration flow and submits it through AuthViewModel.
 * Every form value lives in saveable Compose state local to this function. The Continue button
 * builds a RegistrationEmploymentStepRequest from that state and the incoming registration token,
 * then calls submitEmployment. The view model's registrationState flow comes back in two ways:
 * Loading disables the button and shows a spinner, and EmploymentSuccess triggers a LaunchedEffect
 * that passes the returned token to onSuccess. A boolean flag opens a date picker dialog, and the
 * dialog writes the contract expiry date back into state only when OK is pressed.
 */
package com.lorbetix.financecore.ui.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lorbetix.financecore.models.RegistrationEmploymentStepRequest
import com.lorbetix.financecore.viewmodels.AuthViewModel
import com.lorbetix.financecore.viewmodels.RegistrationState
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Background for the scrolling form column only. It is applied after the Scaffold padding, so the
 * top app bar keeps its own colour.
 */
private val SurfaceColor = Color(0xFFF5F7FA)

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RegistrationEmploymentDetailsScreen(token: String, viewModel: AuthViewModel, onSuccess: (String) -> Unit) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED. Each new
    // state recomposes the screen and restarts the effect keyed on it below.
    val registrationState by viewModel.registrationState.collectAsStateWithLifecycle()
    val scrollState = rememberScrollState()

    // rememberSaveable keeps these strings across configuration changes and saved-state
    // restoration. An empty string means the user has not entered anything yet.
    var jobTitle by rememberSaveable { mutableStateOf("") }
    var employerName by rememberSaveable { mutableStateOf("") }
    var employeeNo by rememberSaveable { mutableStateOf("") }
    var yearsInEmployment by rememberSaveable { mutableStateOf("") }
    var physicalAddress by rememberSaveable { mutableStateOf("") }
    var postalAddress by rememberSaveable { mutableStateOf("") }
    var town by rememberSaveable { mutableStateOf("") }
    var retirementYear by rememberSaveable { mutableStateOf("") }

    // Defaults to Permanent, so one employment type is always selected. The literals Permanent and
    // Contract are compared in the radio buttons, in the visibility check and in the request, so
    // all of those places must use the same spelling.
    var employmentType by rememberSaveable { mutableStateOf("Permanent") }
    var expiryDate by rememberSaveable { mutableStateOf("") }

    // The open/closed flags use plain remember, so the menu and dialog reopen closed after
    // recreation while the entered values survive.
    var provinceExpanded by remember { mutableStateOf(false) }
    var selectedProvince by rememberSaveable { mutableStateOf("Lusaka") }
    // The list is rebuilt on every recomposition, and its order is the display order in the menu.
    // The default Lusaka is one of its entries, so the default matches a menu item.
    val zambianProvinces = listOf("Central", "Copperbelt", "Eastern", "Luapula", "Lusaka", "Muchinga", "Northern", "North-Western", "Southern", "Western")

    var showDatePicker by remember { mutableStateOf(false) }
    // The picker keeps its own selection, separate from expiryDate. Reopening the dialog shows the
    // last picked day even if Cancel was pressed, and expiryDate changes only through the OK
    // handler.
    val datePickerState = rememberDatePickerState()

    // Move on to the next step once the employment details were accepted
    LaunchedEffect(registrationState) {
        // registrationState is a delegated property, so Kotlin cannot smart-cast it and the next
        // line casts explicitly. Because the effect is keyed on the state value, onSuccess runs
        // again whenever this composable re-enters composition while the state is still
        // EmploymentSuccess.
        if (registrationState is RegistrationState.EmploymentSuccess) {
            onSuccess((registrationState as RegistrationState.EmploymentSuccess).token)
        }
    }

    // Shared by every text field except the contract expiry field, which is built without these
    // colours and so uses the defaults.
    val fieldColors = OutlinedTextFieldDefaults.colors(
        focusedTextColor = TextPrimary,
        unfocusedTextColor = TextPrimary,
        focusedBorderColor = MidnightIndigo,
        unfocusedBorderColor = BorderColor,
        cursorColor = MidnightIndigo,
        focusedLabelColor = MidnightIndigo,
        unfocusedLabelColor = TextSecondary
    )

    // The dialog is emitted in this composition only while the flag is true. Every exit path (OK,
    // Cancel or dismissing outside) resets the flag to false.
    if (showDatePicker) {
        DatePickerDialog(
            onDismissRequest = { showDatePicker = false },
            confirmButton = {
                TextButton(onClick = {
                    datePickerState.selectedDateMillis?.let {
                        // If no day is selected, OK closes the dialog and keeps the previous
                        // expiry date. A chosen day is stored as a year-month-day string in UTC,
                        // the zone of the picker's millis, and the default locale.
                        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }
                        // The picker reports midnight UTC. Formatting it in a zone west of UTC
                        // would print the previous calendar day, which is why the formatter's zone
                        // is pinned.
                        expiryDate = sdf.format(Date(it))
                    }
                    showDatePicker = false
                }) {
                    Text("OK")
                }
            },
            dismissButton = { TextButton(onClick = { showDatePicker = false }) { Text("Cancel") } }
        ) {
            DatePicker(
                state = datePickerState,
                colors = DatePickerDefaults.colors(selectedDayContainerColor = MidnightIndigo)
            )
        }
    }

    // Modifier order matters here. The Scaffold padding comes first so content clears the top bar.
    // The horizontal inset is applied outside verticalScroll, so the scrolling area itself is
    // narrowed rather than only its content.
    Scaffold(topBar = { TopAppBar(title = { Text("Employment Details") }) }) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .background(SurfaceColor)
                .padding(horizontal = 20.dp)
                .verticalScroll(scrollState)
        ) {
            Spacer(Modifier.height(24.dp))
            Text("Work Information", style = MaterialTheme.typography.headlineSmall, color = MidnightIndigo, fontWeight = FontWeight.Bold)
            // The step number is fixed text and is not derived from any state.
            Text("Step 5 of 6: Please enter your employment and seniority details.", style = MaterialTheme.typography.bodyMedium, color = TextSecondary)

            Spacer(Modifier.height(24.dp))

            // The asterisked labels match the enable check on Continue, which requires a non-blank
            // employer name, job title and town.
            OutlinedTextField(value = employerName, onValueChange = { employerName = it }, label = { Text("Employer Name *") }, modifier = Modifier.fillMaxWidth(), colors = fieldColors, shape = RoundedCornerShape(12.dp))
            Spacer(Modifier.height(12.dp))
            OutlinedTextField(value = jobTitle, onValueChange = { jobTitle = it }, label = { Text("Job Title *") }, modifier = Modifier.fillMaxWidth(), colors = fieldColors, shape = RoundedCornerShape(12.dp))
            Spacer(Modifier.height(12.dp))

            // weight(1f) on both children splits the row into equal halves.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(value = employeeNo, onValueChange = { employeeNo = it }, label = { Text("Employee No.") }, modifier = Modifier.weight(1f), colors = fieldColors, shape = RoundedCornerShape(12.dp))
                // KeyboardType.Number only selects the soft keyboard; any text can still be typed
                // or pasted. Non-numeric input is turned into 0 at submit time.
                OutlinedTextField(value = yearsInEmployment, onValueChange = { yearsInEmployment = it }, label = { Text("Years in Employment") }, modifier = Modifier.weight(1f), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number), colors = fieldColors, shape = RoundedCornerShape(12.dp))
            }
            Spacer(Modifier.height(12.dp))

            OutlinedTextField(value = physicalAddress, onValueChange = { physicalAddress = it }, label = { Text("Physical Address") }, modifier = Modifier.fillMaxWidth(), colors = fieldColors, shape = RoundedCornerShape(12.dp))
            Spacer(Modifier.height(12.dp))
            OutlinedTextField(value = postalAddress, onValueChange = { postalAddress = it }, label = { Text("Postal Address") }, modifier = Modifier.fillMaxWidth(), colors = fieldColors, shape = RoundedCornerShape(12.dp))
            Spacer(Modifier.height(12.dp))

            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(value = town, onValueChange = { town = it }, label = { Text("Town *") }, modifier = Modifier.weight(1f), colors = fieldColors, shape = RoundedCornerShape(12.dp))
                // onExpandedChange toggles the menu, and menuAnchor positions the menu under the
                // field. The field is read-only with an empty change handler, so a province can
                // only be set by picking a menu item.
                ExposedDropdownMenuBox(expanded = provinceExpanded, onExpandedChange = { provinceExpanded = !provinceExpanded }, modifier = Modifier.weight(1f)) {
                    OutlinedTextField(
                        value = selectedProvince,
                        onValueChange = {},
                        readOnly = true,
                        label = { Text("Province") },
                        trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = provinceExpanded) },
                        modifier = Modifier.menuAnchor().fillMaxWidth(),
                        colors = fieldColors,
                        shape = RoundedCornerShape(12.dp)
                    )
                    ExposedDropdownMenu(expanded = provinceExpanded, onDismissRequest = { provinceExpanded = false }) {
                        zambianProvinces.forEach { province ->
                            DropdownMenuItem(
                                text = { Text(province) },
                                onClick = {
                                    selectedProvince = province
                                    provinceExpanded = false
                                }
                            )
                        }
                    }
                }
            }
            Spacer(Modifier.height(12.dp))
            // A blank or non-numeric entry is sent as null, unlike years in employment, which
            // falls back to 0.
            OutlinedTextField(value = retirementYear, onValueChange = { retirementYear = it }, label = { Text("Retirement Year") }, modifier = Modifier.fillMaxWidth(), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number), colors = fieldColors, shape = RoundedCornerShape(12.dp))

            Spacer(Modifier.height(24.dp))
            Text("Type of Employment *", style = MaterialTheme.typography.labelLarge, color = TextPrimary, fontWeight = FontWeight.Bold)
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                RadioButton(
                    selected = employmentType == "Permanent",
                    onClick = { employmentType = "Permanent" },
                    colors = RadioButtonDefaults.colors(selectedColor = MidnightIndigo)
                )
                Text("Permanent", color = TextPrimary)
                Spacer(Modifier.width(24.dp))
                RadioButton(
                    selected = employmentType == "Contract",
                    onClick = { employmentType = "Contract" },
                    colors = RadioButtonDefaults.colors(selectedColor = MidnightIndigo)
                )
                Text("Contract", color = TextPrimary)
            }

            // Hiding the field does not clear expiryDate, so switching back to Contract shows the
            // earlier date again. The request sends null whenever Permanent is selected.
            AnimatedVisibility(visible = employmentType == "Contract") {
                Column {
                    Spacer(Modifier.height(12.dp))
                    // Read-only with an ignored onValueChange, so the only writer of expiryDate is
                    // the dialog, which is opened from the Select trailing button.
                    OutlinedTextField(
                        value = expiryDate,
                        onValueChange = {},
                        modifier = Modifier
                            .fillMaxWidth(),
                        readOnly = true,
                        label = { Text("Contract Expiry Date") },
                        trailingIcon = { TextButton(onClick = { showDatePicker = true }) { Text("Select") } },
                        shape = RoundedCornerShape(12.dp)
                    )
                }
            }

            Spacer(Modifier.height(40.dp))

            // Re-evaluated on every recomposition from the collected state. The button uses it
            // both to disable itself and to swap its label for a spinner.
            val isLoading = registrationState is RegistrationState.Loading

            // Blank optional strings become null, as for employee number and postal address. The
            // physical address, town and job title are sent as typed. For example,
            // yearsInEmployment "12" becomes 12, while "" or "1a" becomes 0, and retirementYear ""
            // becomes null. The province is always one of the list entries because its field
            // accepts no typing.
            Button(
                onClick = {
                    viewModel.submitEmployment(
                        request = RegistrationEmploymentStepRequest(
                            registrationToken = token,
                            jobTitle = jobTitle,
                            employerName = employerName,
                            employeeNo = employeeNo.takeIf { it.isNotBlank() },
                            yearsInEmployment = yearsInEmployment.toIntOrNull() ?: 0,
                            retirementYear = retirementYear.toIntOrNull(),
                            employerAddress = physicalAddress,
                            employerPostalAddress = postalAddress.takeIf { it.isNotBlank() },
                            employerTown = town,
                            employerProvince = selectedProvince,
                            employmentType = employmentType,
                            contractExpiryDate = if (employmentType == "Contract") expiryDate else null
                        )
                    )
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = MidnightIndigo,
                    contentColor = Color.White,
                    disabledContainerColor = MidnightIndigo.copy(alpha = 0.5f),
                    disabledContentColor = Color.White.copy(alpha = 0.7f)
                ),
                enabled = jobTitle.isNotBlank() && employerName.isNotBlank() && town.isNotBlank() && !isLoading
            ) {
                // The spinner replaces the label while the button is disabled, so repeated taps
                // cannot send a second request during Loading.
                if (isLoading) {
                    CircularProgressIndicator(color = Color.White)
                } else {
                    Text("Continue")
                }
            }

            // Bottom spacing lets the button scroll clear of the screen edge.
            Spacer(Modifier.height(40.dp))
        }
    }
}
