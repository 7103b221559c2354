/*
 * Collects a loan applicant's next-of-kin contact details in a scrolling form. Every field reads
 * its value from a mutable property of LoanProductViewModel and writes each edit straight back to
 * it, so the view model holds the entered data. The province is picked from a fixed dropdown list
 * rather than typed, and a local expanded flag controls that menu. The back arrow and the final
 * button only invoke the onBack and onFinalize lambdas supplied by the caller, passing no data, so
 * whatever runs next must read the values from the same view model instance.
 */
package com.lorbetix.financecore.ui.screens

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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Public
import androidx.compose.material.icons.filled.VerifiedUser
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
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
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lorbetix.financecore.viewmodels.LoanProductViewModel

/**
 * The ExperimentalMaterial3Api opt-in is required by Material3 components used below, such as
 * ExposedDropdownMenuBox.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LoanNextOfKinScreen(
    viewModel: LoanProductViewModel,
    onFinalize: () -> Unit,
    onBack: () -> Unit
) {
    // The scroll state is remembered so the scroll position survives recomposition while the user
    // types into fields further down the form.
    val scrollState = rememberScrollState()
    // Only the menu's open or closed state lives here. Plain remember, not rememberSaveable, means
    // it resets to closed when the activity is recreated, for example on rotation.
    var provinceExpanded by remember { mutableStateOf(false) }
    
    // The list order is the order shown in the menu. The selected string is stored verbatim in
    // loanNokProvince.
    val provinces = listOf("Central", "Copperbelt", "Eastern", "Luapula", "Lusaka", "Muchinga", "Northern", "North-Western", "Southern", "Western")

    // Input text is forced to black at 16sp regardless of theme, so it stays readable on the white
    // Scaffold container.
    val defaultTextStyle = TextStyle(color = Color.Black, fontSize = 16.sp)
    
    // One colour set is shared by every field. Leading icons stay MidnightIndigo whether focused
    // or not, while borders and labels switch from gray to MidnightIndigo on focus.
    val textColors = OutlinedTextFieldDefaults.colors(
        focusedTextColor = Color.Black,
        unfocusedTextColor = Color.Black,
        cursorColor = MidnightIndigo,
        focusedBorderColor = MidnightIndigo,
        unfocusedBorderColor = Color.Gray,
        focusedLeadingIconColor = MidnightIndigo,
        unfocusedLeadingIconColor = MidnightIndigo,
        focusedLabelColor = MidnightIndigo,
        unfocusedLabelColor = Color.Gray
    )

    // The content lambda's padding reserves space for the top bar. In the Column's modifier it is
    // applied before the fixed 20dp margin and before verticalScroll, so both paddings stay
    // outside the scrolling area and the content scrolls within them.
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { Text("Next of Kin Details", fontWeight = FontWeight.Bold, color = Color.White) },
                navigationIcon = { 
                    IconButton(onClick = onBack) {
                        // "Back" is the icon's content description, which accessibility services
                        // read aloud.
                        Icon(Icons.Default.ArrowBack, "Back", tint = Color.White)
                    }
                },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = MidnightIndigo)
            )
        },
        containerColor = Color.White
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(20.dp)
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // These heading texts scroll with the form because they sit inside the scrolling
            // Column.
            Text("Emergency Contact", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold, color = Color.Black)
            Text("This person will be contacted if we cannot reach you.", color = Color.Gray, fontSize = 14.sp)
            Spacer(Modifier.height(24.dp))

            // The first three arguments are positional: value, onValueChange, modifier. Text is
            // assigned unchanged, with no trimming or validation.
            OutlinedTextField(viewModel.loanNokFirstName, { viewModel.loanNokFirstName = it }, Modifier.fillMaxWidth(), textStyle = defaultTextStyle, label = { Text("First Name") }, leadingIcon = { Icon(Icons.Default.Person, null) }, shape = RoundedCornerShape(12.dp), colors = textColors)
            Spacer(Modifier.height(12.dp))

            // Surname and Relationship have no leading icon, so their text starts further left
            // than the icon-bearing fields.
            OutlinedTextField(viewModel.loanNokSurname, { viewModel.loanNokSurname = it }, Modifier.fillMaxWidth(), textStyle = defaultTextStyle, label = { Text("Surname") }, shape = RoundedCornerShape(12.dp), colors = textColors)
            Spacer(Modifier.height(12.dp))

            OutlinedTextField(viewModel.loanNokRelationship, { viewModel.loanNokRelationship = it }, Modifier.fillMaxWidth(), textStyle = defaultTextStyle, label = { Text("Relationship") }, shape = RoundedCornerShape(12.dp), colors = textColors)
            Spacer(Modifier.height(12.dp))

            // KeyboardType.Phone only changes the soft keyboard layout. Pasted or typed letters
            // are still accepted and stored as-is in loanNokPhone.
            OutlinedTextField(
                value = viewModel.loanNokPhone,
                onValueChange = { viewModel.loanNokPhone = it },
                modifier = Modifier.fillMaxWidth(),
                textStyle = defaultTextStyle,
                label = { Text("Phone Number") },
                leadingIcon = { Icon(Icons.Default.VerifiedUser, null, tint = MidnightIndigo) },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                shape = RoundedCornerShape(12.dp),
                colors = textColors
            )
            Spacer(Modifier.height(12.dp))

            // minLines = 2 gives the field at least two lines of height. With no maxLines set, it
            // grows as the address gets longer.
            OutlinedTextField(
                value = viewModel.loanNokPhysicalAddress,
                onValueChange = { viewModel.loanNokPhysicalAddress = it },
                modifier = Modifier.fillMaxWidth(),
                textStyle = defaultTextStyle,
                label = { Text("Physical Address") },
                leadingIcon = { Icon(Icons.Default.Home, null) },
                minLines = 2,
                shape = RoundedCornerShape(12.dp),
                colors = textColors
            )
            Spacer(Modifier.height(12.dp))

            OutlinedTextField(
                value = viewModel.loanNokPostalAddress,
                onValueChange = { viewModel.loanNokPostalAddress = it },
                modifier = Modifier.fillMaxWidth(),
                textStyle = defaultTextStyle,
                label = { Text("Postal Address") },
                leadingIcon = { Icon(Icons.Default.LocationOn, null) },
                shape = RoundedCornerShape(12.dp),
                colors = textColors
            )
            Spacer(Modifier.height(12.dp))

            // Town and Province share the row by weights 1 and 1.2 after the fixed 8dp spacer. For
            // example, with 300dp left over, Town gets about 136dp and Province about 164dp (300 /
            // 2.2 × 1 and × 1.2).
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                OutlinedTextField(
                    value = viewModel.loanNokTown,
                    onValueChange = { viewModel.loanNokTown = it },
                    modifier = Modifier.weight(1f),
                    textStyle = defaultTextStyle,
                    label = { Text("Town") },
                    shape = RoundedCornerShape(12.dp),
                    colors = textColors
                )
                Spacer(Modifier.width(8.dp))
                // Tapping the anchor field flips provinceExpanded, which opens the menu when
                // closed and closes it when open.
                ExposedDropdownMenuBox(
                    expanded = provinceExpanded,
                    onExpandedChange = { provinceExpanded = !provinceExpanded },
                    modifier = Modifier.weight(1.2f)
                ) {
                    // Because the field is readOnly and its onValueChange ignores input,
                    // loanNokProvince changes only through a menu item click. menuAnchor positions
                    // the menu relative to this field. The single-line ellipsized label keeps
                    // "Province" from wrapping in the narrower half of the row.
                    OutlinedTextField(
                        value = viewModel.loanNokProvince,
                        onValueChange = {},
                        readOnly = true,
                        textStyle = defaultTextStyle,
                        label = { Text("Province", maxLines = 1, overflow = TextOverflow.Ellipsis, softWrap = false) },
                        trailingIcon = { Icon(Icons.Default.ArrowDropDown, "Dropdown", tint = Color.DarkGray) },
                        modifier = Modifier.menuAnchor().fillMaxWidth(),
                        shape = RoundedCornerShape(12.dp),
                        colors = textColors
                    )
                    // A tap outside the menu closes it without changing the current selection.
                    // Both containerColor and the background modifier set white so the menu
                    // surface does not follow the theme's colour.
                    ExposedDropdownMenu(
                        expanded = provinceExpanded,
                        onDismissRequest = { provinceExpanded = false },
                        containerColor = Color.White,
                        modifier = Modifier.background(Color.White)
                    ) {
                        // One item is created per province. A click stores that name and closes
                        // the menu in the same handler, so the field and the menu update on the
                        // next recomposition.
                        provinces.forEach { province ->
                            DropdownMenuItem(
                                text = { Text(province, color = Color.Black, style = TextStyle(color = Color.Black)) },
                                onClick = {
                                    viewModel.loanNokProvince = province
                                    provinceExpanded = false
                                },
                                modifier = Modifier.background(Color.White)
                            )
                        }
                    }
                }
            }
            Spacer(Modifier.height(12.dp))

            // Country is free text with no default value. Whatever loanNokCountry already holds is
            // shown on entry.
            OutlinedTextField(
                value = viewModel.loanNokCountry,
                onValueChange = { viewModel.loanNokCountry = it },
                modifier = Modifier.fillMaxWidth(),
                textStyle = defaultTextStyle,
                label = { Text("Country") },
                leadingIcon = { Icon(Icons.Default.Public, null) },
                shape = RoundedCornerShape(12.dp),
                colors = textColors
            )
            // The 40dp gap separates the submit button from the last field.
            Spacer(Modifier.height(40.dp))
            // onFinalize receives no arguments. By the time it runs, every value is already in the
            // view model, because each field wrote to it on every edit.
            Button(onClick = onFinalize, Modifier.fillMaxWidth().height(56.dp), shape = RoundedCornerShape(12.dp), colors = ButtonDefaults.buttonColors(containerColor = MidnightIndigo, contentColor = Color.White)) {
                Text("Save & Finish", fontWeight = FontWeight.Bold)
            }
        }
    }
}
