/*
 * Collects next-of-kin details as the fourth registration step and submits them through the
 * AuthViewModel, tied to an existing registration token. Form values live in local Compose state.
 * A contact picker, gated by the READ_CONTACTS permission, can fill the name and mobile number
 * from the device address book. The view model's registration state drives the screen: Loading
 * disables the submit button and shows a spinner, NokSuccess hands the returned token to the
 * caller, and Error raises a modal message overlay. RegistrationFormLabel, NokErrorPop and
 * RegistrationTopBar are small building blocks used by the screen.
 */
package com.lorbetix.financecore.ui.screens

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.ContactsContract
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContactPhone
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material.icons.filled.Public
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MenuAnchorType
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lorbetix.financecore.models.RegistrationNextofKinStepRequest
import com.lorbetix.financecore.viewmodels.AuthViewModel
import com.lorbetix.financecore.viewmodels.RegistrationState

/**
 * Screen entry point. The token is copied into every submit request. onSuccess runs once per
 * NokSuccess state with the token from that state, so the caller decides where navigation goes
 * next.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RegistrationNextOfKinScreen(
    token: String,
    viewModel: AuthViewModel,
    onSuccess: (String) -> Unit
) {
    // This one value drives three things: the LaunchedEffect below, the submit button's enabled
    // rule and its spinner. Collection pauses while the lifecycle is below STARTED.
    val state by viewModel.registrationState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val scrollState = rememberScrollState()

    // --- Form States ---
    var nokFirstName by rememberSaveable { mutableStateOf("") }
    var nokSurname by rememberSaveable { mutableStateOf("") }
    // The text fields use rememberSaveable, so typed values survive rotation and process
    // recreation. The dropdown-open flag and the error message use plain remember and reset to
    // closed and null.
    var mobilePhone by rememberSaveable { mutableStateOf("") }
    var homePhone by rememberSaveable { mutableStateOf("") }
    var emailAddress by rememberSaveable { mutableStateOf("") }
    var physicalAddress by rememberSaveable { mutableStateOf("") }
    var postalAddress by rememberSaveable { mutableStateOf("") }
    var townCity by rememberSaveable { mutableStateOf("") }
    // Starts as "Lusaka", an entry of the list below. The province field is read-only, so this
    // value only ever changes to another list entry.
    var selectedProvince by rememberSaveable { mutableStateOf("Lusaka") }
    var isProvinceExpanded by remember { mutableStateOf(false) }
    // Null hides the error overlay and any string shows it. It is set by permission denial,
    // contact-reading failures and Error states, and cleared only by the overlay's Dismiss button.
    var errorMessage by remember { mutableStateOf<String?>(null) }

    // The list is rebuilt on each recomposition. Its order is the order shown in the dropdown
    // menu.
    val zambianProvinces = listOf("Central", "Copperbelt", "Eastern", "Luapula", "Lusaka", "Muchinga", "Northern", "North-Western", "Southern", "Western")

    // --- Permission Launcher ---
    val phoneContactsPermissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
        onResult = { isGranted ->
            if (!isGranted) errorMessage = "Contact permission is required to use the auto-fill feature."
        }
    )

    // PickContact is launched with no input and returns a contact Uri, or null if the user backs
    // out. On null nothing changes. A successful pick overwrites the first name, the surname, and
    // (if a phone row exists) the mobile number.
    val contactPickerLauncher = rememberLauncherForActivityResult(ActivityResultContracts.PickContact()) { contactUri: Uri? ->
        contactUri?.let { uri ->
            try {
                // Use 'use' block to ensure the cursor is closed automatically
                context.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        // The contact's _ID is read first because it is the selection argument for
                        // the second query against the phone data table.
                        val idColumn = cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID)
                        val contactId = cursor.getString(idColumn)
                        val nameColumn = cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME)
                        // A contact with no display name becomes "", which leaves both name fields
                        // empty.
                        val fullName = cursor.getString(nameColumn) ?: ""

                        // Splits on runs of whitespace after trimming. For example, " Mary Ann
                        // Banda " gives [Mary, Ann, Banda], so the first name is "Mary" and the
                        // surname is "Banda". Middle names are dropped.
                        val nameParts = fullName.trim().split("\\s+".toRegex())
                        nokFirstName = nameParts.getOrNull(0) ?: ""
                        // With a single word such as "Chola", the list has one element, so the
                        // surname is cleared to "" rather than repeating the first name.
                        nokSurname = if (nameParts.size > 1) nameParts.last() else ""

                        // Fetch Phone number
                        context.contentResolver.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            "${ContactsContract.CommonDataKinds.Phone.CONTACT_ID} = ?",
                            arrayOf(contactId),
                            null
                        )?.use { phoneCursor ->
                            if (phoneCursor.moveToFirst()) {
                                // Only the first phone row returned is used, with no preference
                                // for mobile over other types. If the contact has no numbers,
                                // mobilePhone keeps its previous value.
                                val numberColumn = phoneCursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER)
                                val rawPhone = phoneCursor.getString(numberColumn)
                                // Keeps digits and plus signs only. For example, "+260 97-123
                                // 4567" becomes "+260971234567", which is 13 characters and passes
                                // the submit button's length check.
                                mobilePhone = rawPhone.replace(Regex("[^0-9+]"), "")
                            }
                        }
                    }
                }
            } catch (e: SecurityException) {
                // This catch must come before the general Exception catch: SecurityException is a
                // subclass, so it would otherwise never be reached.
                errorMessage = "Security Error: Permission denied reading contacts."
            } catch (e: Exception) {
                // Also catches the IllegalArgumentException thrown by getColumnIndexOrThrow when a
                // column is absent. The exception's localized message is shown to the user.
                errorMessage = "Error picking contact: ${e.localizedMessage}"
            }
        }
    }

    // One color set shared by every text field, including the read-only province field.
    val fieldColors = OutlinedTextFieldDefaults.colors(
        focusedTextColor = TextPrimary,
        unfocusedTextColor = TextPrimary,
        focusedBorderColor = MidnightIndigo,
        unfocusedBorderColor = Color.Gray,
        focusedLabelColor = MidnightIndigo,
        unfocusedLabelColor = TextSecondary
    )

    // --- Handlers ---
    LaunchedEffect(state) {
        // The effect is keyed on state, so it restarts only when the state changes; an Error equal
        // to the previous one does not raise the overlay again. Every other state, including
        // Loading, is ignored here.
        when (state) {
            is RegistrationState.NokSuccess -> onSuccess((state as RegistrationState.NokSuccess).token)
            is RegistrationState.Error -> errorMessage = (state as RegistrationState.Error).message
            else -> {}
        }
    }

    // Scaffold's content padding reserves the top bar's height. It is applied before the
    // background so the column does not paint under the bar.
    Scaffold(topBar = { RegistrationTopBar() }) { padding ->
        Box(modifier = Modifier.fillMaxSize()) {
            // Modifier order matters here. The background is drawn after the Scaffold inset but
            // before the 16dp horizontal padding, so the tint reaches the screen edges.
            // verticalScroll comes last, so only the content scrolls.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .background(Color(0xFFFAF9F8))
                    .padding(horizontal = 16.dp)
                    .verticalScroll(scrollState)
            ) {
                Spacer(Modifier.height(24.dp))
                Text("Emergency Contact", style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold, color = MidnightIndigo)
                Text("Step 4: Pick a contact to auto-fill.", style = MaterialTheme.typography.bodyMedium, color = TextSecondary)
                Spacer(Modifier.height(24.dp))

                // --- Identity & Contact ---
                RegistrationFormLabel("Identity & Contacts")
                OutlinedTextField(value = nokFirstName, onValueChange = { nokFirstName = it }, modifier = Modifier.fillMaxWidth(), label = { Text("First Name") }, colors = fieldColors, shape = RoundedCornerShape(12.dp))
                OutlinedTextField(value = nokSurname, onValueChange = { nokSurname = it }, modifier = Modifier.fillMaxWidth(), label = { Text("Surname") }, colors = fieldColors, shape = RoundedCornerShape(12.dp))

                // weight(1f) on both children splits the row width evenly after the 8dp gap. Top
                // alignment keeps the fields level if one grows taller.
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                    // The contact icon checks READ_CONTACTS on each tap. If granted, it opens the
                    // picker directly; otherwise it only requests the permission. After a grant,
                    // the user must tap again, because the permission callback acts only on
                    // denial.
                    OutlinedTextField(
                        value = mobilePhone,
                        onValueChange = { mobilePhone = it },
                        modifier = Modifier.weight(1f),
                        label = { Text("Mobile Phone") },
                        trailingIcon = {
                            IconButton(onClick = {
                                val hasPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
                                if (hasPermission) contactPickerLauncher.launch(null)
                                else phoneContactsPermissionLauncher.launch(Manifest.permission.READ_CONTACTS)
                            }) { Icon(Icons.Default.ContactPhone, "Pick Contact", tint = MidnightIndigo) }
                        },
                        colors = fieldColors,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                        shape = RoundedCornerShape(12.dp)
                    )
                    // Optional field: a blank value is sent as null on submit.
                    OutlinedTextField(
                        value = homePhone,
                        onValueChange = { homePhone = it },
                        modifier = Modifier.weight(1f),
                        label = { Text("Home Phone") },
                        colors = fieldColors,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                        shape = RoundedCornerShape(12.dp)
                    )
                }

                Spacer(Modifier.height(24.dp))
                RegistrationFormLabel("Address & Location")
                // The email field sets no email keyboard or validation. A blank value is sent as
                // null.
                OutlinedTextField(value = emailAddress, onValueChange = { emailAddress = it }, modifier = Modifier.fillMaxWidth(), label = { Text("Email Address") }, colors = fieldColors, shape = RoundedCornerShape(12.dp))
                OutlinedTextField(value = physicalAddress, onValueChange = { physicalAddress = it }, modifier = Modifier.fillMaxWidth(), label = { Text("Physical Address") }, colors = fieldColors, shape = RoundedCornerShape(12.dp))
                OutlinedTextField(value = postalAddress, onValueChange = { postalAddress = it }, modifier = Modifier.fillMaxWidth(), label = { Text("Postal Address") }, colors = fieldColors, shape = RoundedCornerShape(12.dp))

                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                    OutlinedTextField(value = townCity, onValueChange = { townCity = it }, modifier = Modifier.weight(1f), label = { Text("Town/City") }, colors = fieldColors, shape = RoundedCornerShape(12.dp))
                    // Each request to expand or collapse flips the current flag rather than using
                    // the requested value.
                    ExposedDropdownMenuBox(
                        expanded = isProvinceExpanded,
                        onExpandedChange = { isProvinceExpanded = !isProvinceExpanded },
                        modifier = Modifier.weight(1f)
                    ) {
                        // readOnly with the PrimaryNotEditable anchor makes tapping the field open
                        // the menu. onValueChange is empty because the text changes only through
                        // menu items.
                        OutlinedTextField(
                            value = selectedProvince, onValueChange = {}, readOnly = true, label = { Text("Province") },
                            trailingIcon = { Icon(Icons.Default.Public, null) }, modifier = Modifier.fillMaxWidth().menuAnchor(MenuAnchorType.PrimaryNotEditable),
                            colors = fieldColors, shape = RoundedCornerShape(12.dp)
                        )
                        // Tapping outside the menu or pressing back closes it without changing the
                        // selection.
                        ExposedDropdownMenu(expanded = isProvinceExpanded, onDismissRequest = { isProvinceExpanded = false }) {
                            // One item per province. Choosing one stores it and closes the menu in
                            // the same click.
                            zambianProvinces.forEach { province ->
                                DropdownMenuItem(
                                    text = { Text(province) },
                                    onClick = { selectedProvince = province; isProvinceExpanded = false },
                                    contentPadding = ExposedDropdownMenuDefaults.ItemContentPadding
                                )
                            }
                        }
                    }
                }

                Spacer(Modifier.height(32.dp))
                // Builds the request from the current field values. Home phone, addresses, town
                // and email become null when blank. Names, mobile and province are sent as held,
                // and the country is always "Zambia". The enabled rule requires non-blank names, a
                // mobile value of at least 10 characters (any characters, including spaces,
                // count), and a state other than Loading. For example, "0971234567" enables the
                // button and "+26097" does not.
                Button(
                    onClick = {
                        viewModel.submitNextOfKin(RegistrationNextofKinStepRequest(
                            registrationToken = token,
                            nokFirstName = nokFirstName,
                            nokSurname = nokSurname,
                            nokMobilePhone = mobilePhone,
                            nokTelephone = homePhone.ifBlank { null },
                            nokPhysicalAddress = physicalAddress.ifBlank { null },
                            nokPostalAddress = postalAddress.ifBlank { null },
                            nokTown = townCity.ifBlank { null },
                            nokProvince = selectedProvince,
                            nokCountry = "Zambia",
                            nokEmail = emailAddress.ifBlank { null }
                        ))
                    },
                    modifier = Modifier.fillMaxWidth().height(56.dp),
                    enabled = nokFirstName.isNotBlank() && nokSurname.isNotBlank() && mobilePhone.length >= 10 && state !is RegistrationState.Loading,
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = MidnightIndigo, contentColor = Color.White, disabledContainerColor = MidnightIndigo.copy(alpha = 0.5f))
                ) {
                    // While loading, the label is swapped for a spinner. The button is also
                    // disabled then, which blocks duplicate submissions.
                    if (state is RegistrationState.Loading) {
                        CircularProgressIndicator(modifier = Modifier.size(24.dp), color = Color.White, strokeWidth = 3.dp)
                    } else {
                        Text("Complete Registration", style = MaterialTheme.typography.labelLarge, fontWeight = FontWeight.Bold)
                    }
                }
                Spacer(Modifier.height(40.dp))
            }

            // Declared after the Column inside the same Box, so the overlay is drawn on top of the
            // form.
            AnimatedVisibility(visible = errorMessage != null) {
                // The fallback to "" covers the exit animation, which still recomposes the content
                // after errorMessage has become null.
                NokErrorPop(message = errorMessage ?: "") { errorMessage = null }
            }
        }
    }
}

/**
 * Section heading placed above each group of fields. It has a fixed grey color and 8dp vertical
 * padding.
 */
@Composable
fun RegistrationFormLabel(title: String) {
    Text(
        text = title,
        style = MaterialTheme.typography.labelLarge,
        fontWeight = FontWeight.SemiBold,
        color = Color(0xFF49454F),
        modifier = Modifier.padding(vertical = 8.dp)
    )
}

/**
 * Full-screen modal: a 50% black scrim with a centered card holding an icon, a fixed title and the
 * message. It has no timeout; it stays until onDismiss runs from the Dismiss button.
 */
@Composable
fun NokErrorPop(message: String, onDismiss: () -> Unit) {
    Box(modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.5f)).clickable(enabled = false) { }, contentAlignment = Alignment.Center) {
        Card(modifier = Modifier.padding(32.dp), shape = RoundedCornerShape(28.dp), colors = CardDefaults.cardColors(containerColor = Color.White), elevation = CardDefaults.cardElevation(defaultElevation = 24.dp)) {
            Column(modifier = Modifier.padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                // A translucent ErrorColor circle behind the 32dp error icon gives the icon a
                // tinted 64dp backdrop.
                Surface(modifier = Modifier.size(64.dp), shape = CircleShape, color = ErrorColor.copy(alpha = 0.1f)) {
                    Box(contentAlignment = Alignment.Center) { Icon(Icons.Default.ErrorOutline, null, tint = ErrorColor, modifier = Modifier.size(32.dp)) }
                }
                Spacer(Modifier.height(16.dp))
                Text("Action Required", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.ExtraBold)
                Spacer(Modifier.height(8.dp))
                Text(message, color = TextSecondary, textAlign = TextAlign.Center)
                Spacer(Modifier.height(24.dp))
                // Calls the callback it was given. In this screen, that callback sets errorMessage
                // to null, which hides the overlay.
                Button(onClick = onDismiss, modifier = Modifier.fillMaxWidth().height(50.dp), shape = RoundedCornerShape(12.dp), colors = ButtonDefaults.buttonColors(containerColor = MidnightIndigo)) { Text("Dismiss") }
            }
        }
    }
}

/**
 * The top bar the registration steps share.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RegistrationTopBar() {
    // The title text and container colors are fixed. No navigation icon or actions are set, so the
    // bar offers no back button.
    TopAppBar(
        title = { Text("Create Account", fontWeight = FontWeight.Bold) },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = MidnightIndigo, titleContentColor = Color.White)
    )
}
