/*
 * Gathers the customer's personal details for registration step 3 and sends them, with the
 * registration token, as one RegistrationStep3Request. Each field lives in its own saveable state,
 * a local Field helper draws the text inputs, and a read-only dropdown picks the province.
 * Continue is enabled only when the required fields are filled and the income parses as a number;
 * registrationState then drives the spinner, the error text and the move to the next step.
 */
package com.lorbetix.financecore.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.MenuAnchorType
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lorbetix.financecore.models.RegistrationStep3Request
import com.lorbetix.financecore.viewmodels.AuthViewModel
import com.lorbetix.financecore.viewmodels.RegistrationState

/**
 * Registration step 3: personal details. The customer group is "Individual" and the ID type "NRC"
 * (its photos follow in the last step).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RegistrationStep3Screen(
    token: String,
    viewModel: AuthViewModel,
    onNext: () -> Unit,
    onBack: () -> Unit
) {
    val state by viewModel.registrationState.collectAsStateWithLifecycle()
    // Each field survives configuration changes through rememberSaveable, and only the province
    // starts with a non-empty value.
    var title by rememberSaveable { mutableStateOf("") }
    var firstName by rememberSaveable { mutableStateOf("") }
    var middleName by rememberSaveable { mutableStateOf("") }
    var surname by rememberSaveable { mutableStateOf("") }
    var dob by rememberSaveable { mutableStateOf("") }
    var phone by rememberSaveable { mutableStateOf("") }
    var officePhone by rememberSaveable { mutableStateOf("") }
    var nrcNumber by rememberSaveable { mutableStateOf("") }
    var address by rememberSaveable { mutableStateOf("") }
    var town by rememberSaveable { mutableStateOf("") }
    // Lusaka is preselected, so the province is never empty and needs no place in the completeness
    // check.
    var province by rememberSaveable { mutableStateOf("Lusaka") }
    var income by rememberSaveable { mutableStateOf("") }
    // Whether the menu is open is held with plain remember, so it is closed again after a
    // configuration change.
    var provinceExpanded by remember { mutableStateOf(false) }
    // The dropdown offers these ten names in this order; the list is rebuilt on each
    // recomposition.
    val zambianProvinces = listOf("Central", "Copperbelt", "Eastern", "Luapula", "Lusaka", "Muchinga", "Northern", "North-Western", "Southern", "Western")

    // The success is consumed (reset) so that coming back to this screen doesn't move on again
    LaunchedEffect(state) {
        // Neither call suspends, so the reset still runs even though onNext leaves this screen.
        if (state is RegistrationState.Step3Success) { onNext(); viewModel.resetRegistrationState() }
    }

    val isLoading = state is RegistrationState.Loading
    // Unlike formFieldColors, these colours also set the unfocused border.
    val fieldColors = OutlinedTextFieldDefaults.colors(
        focusedBorderColor = MidnightIndigo,
        unfocusedBorderColor = BorderColor,
        focusedLabelColor = MidnightIndigo,
        unfocusedLabelColor = TextSecondary
    )

    // Declared inside the screen so that every field shares fieldColors and the rounded shape. The
    // value-change callback comes last, so call sites can pass it as a trailing lambda.
    @Composable
    fun Field(label: String, value: String, keyboardType: KeyboardType = KeyboardType.Text, onValueChange: (String) -> Unit) {
        OutlinedTextField(
            value = value, onValueChange = onValueChange, label = { Text(label) }, singleLine = true,
            colors = fieldColors, shape = RoundedCornerShape(12.dp), modifier = Modifier.fillMaxWidth(),
            keyboardOptions = KeyboardOptions(keyboardType = keyboardType)
        )
        // Every field brings its own 8dp gap, so the call sites need no spacers.
        Spacer(Modifier.height(8.dp))
    }

    Scaffold(topBar = { RegistrationTopBar() }) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .background(Color.White)
                .verticalScroll(rememberScrollState())
                .padding(24.dp)
        ) {
            Text("Personal Details", fontSize = 24.sp, fontWeight = FontWeight.ExtraBold, color = MidnightIndigo)
            Text("Step 3 of 6: tell us about yourself", color = TextSecondary)
            Spacer(Modifier.height(24.dp))
            Field("Title (Mr, Mrs, Ms, Dr) *", title) { title = it }
            Field("First Name *", firstName) { firstName = it }
            Field("Middle Name", middleName) { middleName = it }
            Field("Surname *", surname) { surname = it }
            // The date is free text; the label names the format, but nothing here checks it.
            Field("Date of Birth (YYYY-MM-DD) *", dob) { dob = it }
            Field("Mobile Phone *", phone, KeyboardType.Phone) { phone = it }
            Field("Office Phone", officePhone, KeyboardType.Phone) { officePhone = it }
            Field("NRC Number *", nrcNumber) { nrcNumber = it }
            Field("Physical Address *", address) { address = it }
            Field("Town *", town) { town = it }
            // Tapping the anchor flips the expanded flag, and choosing an item or dismissing the
            // menu sets it back to false.
            ExposedDropdownMenuBox(expanded = provinceExpanded, onExpandedChange = { provinceExpanded = !provinceExpanded }) {
                // The field is read-only with a PrimaryNotEditable anchor, so a tap opens the menu
                // instead of the keyboard.
                OutlinedTextField(
                    value = province, onValueChange = {}, readOnly = true, label = { Text("Province") },
                    trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = provinceExpanded) },
                    modifier = Modifier.fillMaxWidth().menuAnchor(MenuAnchorType.PrimaryNotEditable),
                    colors = fieldColors, shape = RoundedCornerShape(12.dp)
                )
                ExposedDropdownMenu(expanded = provinceExpanded, onDismissRequest = { provinceExpanded = false }) {
                    // Selecting a name stores it and closes the menu in the same click.
                    zambianProvinces.forEach { p ->
                        DropdownMenuItem(text = { Text(p) }, onClick = { province = p; provinceExpanded = false })
                    }
                }
            }
            // A manual gap is needed here, since the dropdown doesn't go through Field.
            Spacer(Modifier.height(8.dp))
            Field("Monthly Income (ZMW) *", income, KeyboardType.Decimal) { income = it }
            (state as? RegistrationState.Error)?.let {
                // Shown only while registrationState is Error.
                Spacer(Modifier.height(4.dp))
                Text(it.message, color = ErrorColor)
            }
            Spacer(Modifier.height(24.dp))
            // Middle name and office phone are optional, so they are left out of this check. The
            // income must parse: "2500.50" passes, while "2,500" gives null and keeps the button
            // disabled.
            val complete = listOf(title, firstName, surname, dob, phone, nrcNumber, address, town).all { it.isNotBlank() } &&
                income.toDoubleOrNull() != null
            Button(
                onClick = {
                    viewModel.registerStep3(
                        RegistrationStep3Request(
                            registrationToken = token,
                            title = title,
                            surname = surname,
                            firstName = firstName,
                            middleName = middleName.ifBlank { null },
                            customer = listOf(firstName, middleName, surname).filter { it.isNotBlank() }.joinToString(" "),
                            dob = dob,
                            phone = phone,
                            officePhone = officePhone.ifBlank { null },
                            cgroup = "Individual",
                            idType = "NRC",
                            number = nrcNumber,
                            address = address,
                            town = town,
                            province = province,
                            income = income.toDouble()
                        )
                    )
                },
                enabled = complete && !isLoading,
                modifier = Modifier.fillMaxWidth().height(52.dp),
                colors = ButtonDefaults.buttonColors(containerColor = MidnightIndigo)
            ) {
                if (isLoading) CircularProgressIndicator(color = Color.White, modifier = Modifier.size(24.dp))
                else Text("Continue", fontWeight = FontWeight.Bold)
            }
            TextButton(onClick = onBack, modifier = Modifier.fillMaxWidth()) {
                Text("Back", color = TextSecondary)
            }
        }
    }
}
