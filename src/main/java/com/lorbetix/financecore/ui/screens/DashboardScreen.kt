/*
 * Builds the customer dashboard as one scrolling list in which most sections appear only when
 * DashboardViewModel's data holds them, while the header, application tiles and action buttons
 * always show. Dashboard data, load state and the application summary come from DashboardViewModel
 * flows; the profile card and its edits go through AuthViewModel, whose registration state also
 * reports how an edit went. Leaving the screen happens through the callbacks passed in. Two
 * dialogs sit outside the list: one edits a single profile field and sends it as a one-key map,
 * the other picks camera or gallery for a new photo that is decoded to a Bitmap before upload.
 */
package com.lorbetix.financecore.ui.screens

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import com.lorbetix.financecore.viewmodels.AuthViewModel
import com.lorbetix.financecore.viewmodels.DashboardViewModel
import com.lorbetix.financecore.viewmodels.DashboardViewState
import com.lorbetix.financecore.viewmodels.RegistrationState
import java.util.Locale

/**
 * Formats an amount with a K prefix, US grouping and two decimals, treating null as zero; for
 * example 12345.6 becomes K12,345.60 and null becomes K0.00.
 */
private fun money(amount: Double?) = "K" + String.format(Locale.US, "%,.2f", amount ?: 0.0)

/**
 * The customer's home: credit score, the salary advance offer, applications, active loans,
 * upcoming payments and the profile (fields edited in a dialog, photo from camera or gallery).
 */
@Composable
fun DashboardScreen(
    customerId: Int,
    viewModel: AuthViewModel,
    dashboardViewModel: DashboardViewModel,
    onLogout: () -> Unit,
    onSalaryAdvance: (Int?, Double, Double, Int, Double, String) -> Unit,
    onPayment: (Int, Double, String, String) -> Unit,
    onHistory: (Int) -> Unit,
    onSupport: () -> Unit,
    onChooseProduct: () -> Unit,
    onStatus: (String) -> Unit
) {
    // Lifecycle-aware collection stops reading these flows while the screen is not at least
    // started, and recomposes the list whenever one of them emits.
    val state by dashboardViewModel.dashboardState.collectAsStateWithLifecycle()
    val data by dashboardViewModel.dashboardData.collectAsStateWithLifecycle()
    val summary by dashboardViewModel.appSummary.collectAsStateWithLifecycle()
    val profile by viewModel.profileState.collectAsStateWithLifecycle()
    val profileAction by viewModel.registrationState.collectAsStateWithLifecycle()
    // Repayment needs a phone number, so it falls back from the profile to the dashboard's
    // customer record and then to an empty string.
    val phone = profile?.phone ?: data?.customer?.phone ?: ""

    // A non-null field opens the edit dialog below; setting it back to null closes the dialog.
    var editing by remember { mutableStateOf<EditField?>(null) }
    var choosingPhoto by remember { mutableStateOf(false) }
    val context = LocalContext.current
    // The preview contract returns a Bitmap, or null when the user cancels, and only a non-null
    // Bitmap is uploaded.
    val camera = rememberLauncherForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap ->
        bitmap?.let(viewModel::uploadProfilePicture)
    }
    // Only after the permission is granted does the camera open; a refusal leaves the screen
    // unchanged.
    val cameraPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) camera.launch(null)
    }
    // A cancelled pick gives a null uri; a stream that cannot be opened, or an image BitmapFactory
    // cannot decode, also yields null, and then nothing is uploaded.
    val gallery = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        uri?.let { context.contentResolver.openInputStream(it)?.use(BitmapFactory::decodeStream) }
            ?.let(viewModel::uploadProfilePicture)
    }

    LazyColumn(
        modifier = Modifier.fillMaxSize().background(Color(0xFFF5F7FA)),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // The header is always the first item, so Refresh and Logout are reachable even while
        // loading or after an error.
        item {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text("Welcome back", color = TextSecondary)
                    Text(
                        profile?.fullName ?: data?.customer?.customer ?: "",
                        fontSize = 22.sp, fontWeight = FontWeight.ExtraBold, color = MidnightIndigo
                    )
                }
                IconButton(onClick = dashboardViewModel::refreshData) {
                    Icon(Icons.Default.Refresh, contentDescription = "Refresh", tint = MidnightIndigo)
                }
                IconButton(onClick = onLogout) {
                    Icon(Icons.AutoMirrored.Filled.Logout, contentDescription = "Logout", tint = ErrorColor)
                }
            }
        }
        // Loading shows the spinner only while no data has arrived yet, so a refresh keeps the
        // existing cards on screen; an error shows its message with a Retry that calls the same
        // refreshData as the header button.
        when (val s = state) {
            is DashboardViewState.Loading -> if (data == null) item {
                Box(Modifier.fillMaxWidth()) { CircularProgressIndicator(Modifier.align(Alignment.Center), color = MidnightIndigo) }
            }
            is DashboardViewState.Error -> item {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(s.message, color = ErrorColor, modifier = Modifier.weight(1f))
                    TextButton(onClick = dashboardViewModel::refreshData) { Text("Retry", color = MidnightIndigo) }
                }
            }
            DashboardViewState.Success -> Unit
        }
        // The credit card is shown only when the data carries a credit score, and its
        // outstanding-balance row appears only when loan statistics are present too.
        data?.creditScore?.let { score ->
            item {
                DashboardCard("Credit score") {
                    Row(verticalAlignment = Alignment.Bottom) {
                        Text("${score.currentScore ?: "-"}", fontSize = 36.sp, fontWeight = FontWeight.Black, color = MidnightIndigo)
                        Spacer(Modifier.width(8.dp))
                        Text(score.scoreBand ?: "", color = ElectricEmerald, fontWeight = FontWeight.Bold)
                    }
                    ValueRow("Credit limit", money(score.creditLimit))
                    ValueRow("Available credit", money(score.availableCredit))
                    data?.loanStats?.let { ValueRow("Outstanding balance", money(it.totalOutstandingBalance)) }
                }
            }
        }
        // The offer card is shown only when the offer is marked available; its null fields become
        // zero or empty before being passed, in order, as product id, minimum, maximum, days, rate
        // and rate type.
        data?.loanOffer?.takeIf { it.available }?.let { offer ->
            item {
                DashboardCard(offer.productName ?: "Special offer") {
                    offer.tierName?.let { Text(it, color = TextSecondary) }
                    Text("Up to ${money(offer.maxAmount)}", fontSize = 24.sp, fontWeight = FontWeight.Bold, color = MidnightIndigo)
                    // With min 500, max 5000, 30 days and rate 10 on a flat rate type, this reads
                    // From K500.00 for up to 30 days at 10.0% flat.
                    Text("From ${money(offer.minAmount)} for up to ${offer.maxDurationDays ?: 0} days at ${offer.interestRate ?: 0.0}% ${offer.rateType ?: ""}", color = TextSecondary)
                    Button(
                        onClick = {
                            onSalaryAdvance(
                                offer.productId, offer.minAmount ?: 0.0, offer.maxAmount ?: 0.0,
                                offer.maxDurationDays ?: 0, offer.interestRate ?: 0.0, offer.rateType ?: ""
                            )
                        },
                        modifier = Modifier.fillMaxWidth(),
                        colors = ButtonDefaults.buttonColors(containerColor = ElectricEmerald)
                    ) { Text("Get salary advance", fontWeight = FontWeight.Bold) }
                }
            }
        }
        // The applications card is always shown: the tiles read counts from appSummary, and each
        // tile sends a fixed status string to onStatus.
        item {
            DashboardCard("Applications") {
                data?.applicationStats?.let { Text("${it.total} in total, ${it.pending} pending", color = TextSecondary) }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    StatusTile("Drafts", summary.draftCount) { onStatus("draft") }
                    StatusTile("Submitted", summary.submittedCount) { onStatus("submitted") }
                    StatusTile("Approved", summary.approvedCount) { onStatus("approved") }
                }
                // Progress is a percentage, so dividing by 100 maps it to the indicator's 0 to 1
                // range; 40 fills the bar to 0.4.
                data?.activeApplications?.forEach { app ->
                    HorizontalDivider(color = BorderColor)
                    ValueRow("${app.productName} (${app.applicationNumber})", app.statusText)
                    LinearProgressIndicator(
                        progress = { app.progress / 100f }, modifier = Modifier.fillMaxWidth(),
                        color = MidnightIndigo, trackColor = BorderColor
                    )
                }
            }
        }
        // Each active loan is its own lazy item after a heading, and the section is skipped when
        // the list is empty or absent.
        data?.activeLoans?.takeIf { it.isNotEmpty() }?.let { loans ->
            item { Text("Active loans", fontWeight = FontWeight.Bold, color = TextPrimary) }
            items(loans) { loan ->
                DashboardCard("${loan.loanType} ${loan.loanNumber}") {
                    ValueRow("Amount", money(loan.amount))
                    ValueRow("Balance", money(loan.totalBalance))
                    ValueRow("Next payment due", loan.nextPaymentDueDate ?: "-")
                    // Repayment passes the customer id, the loan's balance (0.0 when unknown), the
                    // phone chosen above and the loan number.
                    Button(
                        onClick = { onPayment(customerId, loan.totalBalance ?: 0.0, phone, loan.loanNumber) },
                        modifier = Modifier.fillMaxWidth(),
                        colors = ButtonDefaults.buttonColors(containerColor = MidnightIndigo)
                    ) { Text("Repay ${loan.loanNumber}") }
                }
            }
        }
        data?.upcomingPayments?.takeIf { it.isNotEmpty() }?.let { payments ->
            item {
                DashboardCard("Upcoming payments") {
                    // Each due payment is labelled with its product name, or the loan number when
                    // the product name is null.
                    payments.forEach { ValueRow("${it.productName ?: it.loanNumber} - ${it.dueDate}", money(it.amount)) }
                }
            }
        }
        item {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Button(
                    onClick = onChooseProduct, modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.buttonColors(containerColor = MidnightIndigo)
                ) { Text("Apply for a loan") }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedButton(onClick = { onHistory(customerId) }, modifier = Modifier.weight(1f)) {
                        Text("History", color = MidnightIndigo)
                    }
                    OutlinedButton(onClick = onSupport, modifier = Modifier.weight(1f)) {
                        Text("Support", color = MidnightIndigo)
                    }
                }
            }
        }
        // The profile card waits for AuthViewModel's profile; until then no editable fields are
        // shown.
        profile?.let { p ->
            item {
                DashboardCard("My profile") {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        val photoModifier = Modifier.size(64.dp).clip(CircleShape).background(BorderColor)
                        // A stored picture path is loaded by Coil; without one, a person icon
                        // fills the same circular frame.
                        if (p.profilePicturePath != null) {
                            AsyncImage(p.profilePicturePath, "Profile photo", photoModifier, contentScale = ContentScale.Crop)
                        } else {
                            Icon(Icons.Default.Person, "Profile photo", photoModifier.padding(12.dp), tint = TextSecondary)
                        }
                        Spacer(Modifier.width(12.dp))
                        Column(Modifier.weight(1f)) {
                            Text(p.customerNumber ?: "", fontWeight = FontWeight.Bold, color = TextPrimary)
                            Text(p.phone ?: "", color = TextSecondary)
                        }
                        TextButton(onClick = { choosingPhoto = true }) { Text("Change photo", color = MidnightIndigo) }
                    }
                    // Reads AuthViewModel's registration state, so any action that sets it on that
                    // view model also shows here; states other than loading, step success and
                    // error show nothing.
                    when (val a = profileAction) {
                        is RegistrationState.Loading -> LinearProgressIndicator(Modifier.fillMaxWidth(), color = MidnightIndigo)
                        is RegistrationState.StepSuccess -> Text("Profile updated", color = SuccessColor)
                        is RegistrationState.Error -> Text(a.message, color = ErrorColor)
                        else -> Unit
                    }
                    // Each entry pairs a label with the key sent to updateProfile and the current
                    // value as text; numbers are turned into strings and an empty value is shown
                    // as a dash.
                    listOf(
                        EditField("Email", "email", p.email ?: ""),
                        EditField("Province", "province", p.province ?: ""),
                        EditField("Job title", "job_title", p.jobTitle ?: ""),
                        EditField("Employer", "employer_name", p.employerName ?: ""),
                        EditField("Employee number", "employee_no", p.employeeNo ?: ""),
                        EditField("Years in employment", "years_in_employment", p.yearsInEmployment?.toString() ?: ""),
                        EditField("Retirement year", "retirement_year", p.retirementYear?.toString() ?: ""),
                        EditField("Next of kin phone", "nok_mobile_phone", p.nokMobile ?: ""),
                        EditField("Next of kin town", "nok_town", p.nokTown ?: ""),
                        EditField("Next of kin address", "nok_physical_address", p.nokAddress ?: "")
                    ).forEach { field ->
                        Row(
                            Modifier.fillMaxWidth().clickable { editing = field }.padding(vertical = 6.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Column(Modifier.weight(1f)) {
                                Text(field.label, fontSize = 12.sp, color = TextSecondary)
                                Text(field.currentValue.ifEmpty { "-" }, color = TextPrimary)
                            }
                            Icon(Icons.Default.Edit, "Edit ${field.label}", tint = MidnightIndigo)
                        }
                    }
                }
            }
        }
    }

    // Keying remember on the field resets the text whenever a different field opens. Save sends a
    // one-entry map of the field's key to the trimmed text and closes at once; the outcome appears
    // later through the profile action state above.
    editing?.let { field ->
        var value by remember(field) { mutableStateOf(field.currentValue) }
        AlertDialog(
            onDismissRequest = { editing = null },
            title = { Text("Edit ${field.label}") },
            text = { OutlinedTextField(value, { value = it }, label = { Text(field.label) }, singleLine = true) },
            confirmButton = {
                TextButton(onClick = {
                    viewModel.updateProfile(mapOf(field.apiKey to value.trim()))
                    editing = null
                }) { Text("Save", color = MidnightIndigo) }
            },
            dismissButton = { TextButton(onClick = { editing = null }) { Text("Cancel", color = TextSecondary) } }
        )
    }
    // The confirm button opens the camera and the dismiss button opens the gallery; tapping
    // outside the dialog only closes it.
    if (choosingPhoto) {
        AlertDialog(
            onDismissRequest = { choosingPhoto = false },
            title = { Text("New profile photo") },
            confirmButton = {
                TextButton(onClick = {
                    choosingPhoto = false
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        // Permission already held, so the preview camera opens straight away.
                        camera.launch(null)
                    } else {
                        // The permission launcher's callback opens the camera once the user grants
                        // access.
                        cameraPermission.launch(Manifest.permission.CAMERA)
                    }
                }) { Text("Camera", color = MidnightIndigo) }
            },
            dismissButton = {
                TextButton(onClick = {
                    choosingPhoto = false
                    gallery.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
                }) { Text("Gallery", color = MidnightIndigo) }
            }
        )
    }
}

/**
 * White rounded card with a bold title over content spaced 6dp apart, used by every dashboard
 * section.
 */
@Composable
private fun DashboardCard(title: String, content: @Composable () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White)
    ) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(title, fontWeight = FontWeight.Bold, color = TextPrimary)
            content()
        }
    }
}

/**
 * Label on the left takes the free width, so long labels wrap while the value stays right-aligned.
 */
@Composable
private fun ValueRow(label: String, value: String) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(label, color = TextSecondary, modifier = Modifier.weight(1f))
        Text(value, color = TextPrimary, fontWeight = FontWeight.SemiBold)
    }
}

/**
 * Declared on RowScope so weight(1f) can split the row equally among the three status tiles.
 */
@Composable
private fun RowScope.StatusTile(label: String, count: Int, onClick: () -> Unit) {
    Column(
        Modifier.weight(1f).clip(RoundedCornerShape(12.dp)).background(BorderColor.copy(alpha = 0.4f))
            .clickable(onClick = onClick).padding(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text("$count", fontSize = 20.sp, fontWeight = FontWeight.Bold, color = MidnightIndigo)
        Text(label, fontSize = 12.sp, color = TextSecondary)
    }
}
