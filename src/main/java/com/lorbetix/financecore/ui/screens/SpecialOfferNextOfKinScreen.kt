/*
 * Edits six next-of-kin fields whose values live in properties on the view model, and each field
 * writes straight back through a setter. Save & Continue asks the view model to persist the
 * application with the amount, tenure and vm.loanNetSalary. A coroutine then waits until
 * vm.currentAppId holds a positive id before calling onNext. The save itself runs outside this
 * screen, and the wait is what keeps navigation from happening before an id exists.
 */
package com.lorbetix.financecore.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.lorbetix.financecore.viewmodels.LoanProductViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Next of kin for the salary advance. Continue saves the draft and moves on once it has an id,
 * which the document step is keyed by.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SpecialOfferNextOfKinScreen(
    customerId: Int,
    productId: Int,
    amount: Double,
    tenureDays: Int,
    vm: LoanProductViewModel,
    onNext: () -> Unit,
    onBack: () -> Unit
) {
    // The scope is tied to this composition, so leaving the screen cancels a wait that is still
    // pending.
    val scope = rememberCoroutineScope()
    val colors = OutlinedTextFieldDefaults.colors(focusedBorderColor = MidnightIndigo, focusedLabelColor = MidnightIndigo, unfocusedBorderColor = BorderColor)
    // Each Triple holds a label, the current value and its setter. The list is rebuilt on every
    // composition, so the values are read fresh from the view model each time.
    val fields = listOf(
        Triple("First Name", vm.loanNokFirstName) { v: String -> vm.loanNokFirstName = v },
        Triple("Surname", vm.loanNokSurname) { v: String -> vm.loanNokSurname = v },
        Triple("Relationship", vm.loanNokRelationship) { v: String -> vm.loanNokRelationship = v },
        Triple("Phone Number", vm.loanNokPhone) { v: String -> vm.loanNokPhone = v },
        Triple("Physical Address", vm.loanNokPhysicalAddress) { v: String -> vm.loanNokPhysicalAddress = v },
        Triple("Town", vm.loanNokTown) { v: String -> vm.loanNokTown = v }
    )

    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { Text("Next of Kin Details", color = Color.White, fontWeight = FontWeight.Bold) },
                navigationIcon = { BackNavigationIcon(onBack) },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = MidnightIndigo)
            )
        },
        containerColor = Color.White
    ) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).padding(20.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text("Emergency Contact", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold, color = TextPrimary)
            // The phone keyboard is chosen by matching the label text. Renaming the "Phone Number"
            // label would switch that field back to the text keyboard.
            fields.forEach { (label, value, onChange) ->
                OutlinedTextField(
                    value, onChange, Modifier.fillMaxWidth(), label = { Text(label) }, shape = RoundedCornerShape(12.dp), colors = colors,
                    keyboardOptions = KeyboardOptions(keyboardType = if (label == "Phone Number") KeyboardType.Phone else KeyboardType.Text)
                )
            }
            // The application is persisted on every tap, and no field is checked for content
            // first.
            Button(
                onClick = {
                    vm.persistApplication(customerId, productId, amount, tenureDays, vm.loanNetSalary)
                    // The save runs in the view model's scope; the next route needs its id
                    scope.launch {
                        // snapshotFlow emits the current currentAppId and then its later changes.
                        // first() suspends until a value is non-null and above zero, so both null
                        // and 0 count as "not saved yet".
                        snapshotFlow { vm.currentAppId }.first { (it ?: 0) > 0 }
                        // onNext runs inside the coroutine, only after the id check above has
                        // passed.
                        onNext()
                    }
                },
                modifier = Modifier.fillMaxWidth().height(56.dp),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = MidnightIndigo)
            ) { Text("Save & Continue", fontWeight = FontWeight.Bold) }
        }
    }
}
