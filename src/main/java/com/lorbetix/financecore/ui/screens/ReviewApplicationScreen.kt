/*
 * Loads a saved loan application and its customer, then lays out the customer, loan and payout
 * details together with the signature area. Submit is enabled once a signature path is held. The
 * signature path and the modal flag are MutableState holders shared with SignatureItem, the
 * signature pad and saveSignatureAndClose, so each of them can read or set the same values.
 * saveSignatureToFile writes a drawn signature as a PNG in app storage and returns its absolute
 * path.
 */
package com.lorbetix.financecore.ui.screens

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import coil.compose.rememberAsyncImagePainter
import com.lorbetix.financecore.models.Customer
import com.lorbetix.financecore.models.LoanApplicationEntity
import com.lorbetix.financecore.viewmodels.LoanProductViewModel
import io.github.joelkanyi.sain.Sain
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The last look at the application before it is signed and submitted: customer, loan and payout,
 * and the e-signature drawn in a modal pad. Submit is offered once a signature is saved.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReviewApplicationScreen(
    appId: Long,
    customerId: Int,
    viewModel: LoanProductViewModel,
    onBack: () -> Unit,
    onSubmit: () -> Unit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Kept as a MutableState object rather than a delegate because CustomerInfoItem takes the
    // holder itself.
    val customerState = remember { mutableStateOf<Customer?>(null) }
    var application by remember { mutableStateOf<LoanApplicationEntity?>(null) }
    // An empty string means no signature yet; the same holder goes to SignatureItem and to the
    // save call, so all of them see one value.
    val localSignaturePath = remember { mutableStateOf("") }
    val showSignatureModal = remember { mutableStateOf(false) }

    // Keyed on appId only. The application loads first and the customer second, one after the
    // other. A missing application leaves the path empty, so Submit stays disabled.
    LaunchedEffect(appId) {
        application = viewModel.getApplicationById(appId)
        customerState.value = viewModel.repository.getCustomerById(customerId)
        localSignaturePath.value = application?.signatureLocalPath ?: ""
    }

    if (showSignatureModal.value) {
        // Dismissing the dialog closes the pad without saving anything.
        Dialog(onDismissRequest = { showSignatureModal.value = false }) {
            Card(shape = RoundedCornerShape(16.dp), colors = CardDefaults.cardColors(containerColor = Color.White)) {
                Column(Modifier.padding(16.dp)) {
                    Text("Sign inside the box", fontWeight = FontWeight.Bold, color = MidnightIndigo)
                    // Sain hands back a Compose ImageBitmap, which is converted to an Android
                    // Bitmap for saving. The save runs in the screen's coroutine scope, which is
                    // cancelled if the screen leaves composition.
                    Sain(onComplete = { img ->
                        scope.launch {
                            saveSignatureAndClose(context, img.asAndroidBitmap(), appId, viewModel, localSignaturePath, showSignatureModal)
                        }
                    }) { action -> SignatureActionButtons(showSignatureModal, action) }
                }
            }
        }
    }

    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { Text("Review Application", color = Color.White, fontWeight = FontWeight.Bold) },
                navigationIcon = { BackNavigationIcon(onBack) },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = MidnightIndigo)
            )
        },
        containerColor = Color.White
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            LazyColumn(
                modifier = Modifier.weight(1f),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // Called in the list builder rather than inside item, so it adds its own list
                // entries.
                CustomerInfoItem(customerState)
                // The loan section appears only after the application has loaded.
                application?.let { app ->
                    item {
                        DetailSection("Loan Details", Icons.Filled.AccountBalance) {
                            DetailRow("Product", app.productName)
                            DetailRow("Amount", commaFormatter.format(app.loanAmount), isBold = true)
                            DetailRow("Term", "${app.loanTenure} months")
                            DetailRow("Monthly installment", commaFormatter.format(app.installmentAmount))
                            DetailRow("Net disbursement", commaFormatter.format(app.netDisbursement), color = ElectricEmerald)
                            // Null entries are dropped and the rest are joined with " · ". Mobile
                            // fields win over bank ones, so with a method and bank details but no
                            // mobile channel or number, the row reads method · bank name · account
                            // number.
                            DetailRow("Payout", listOfNotNull(app.suggestedPaymentMethod, app.mobileChannel ?: app.bankName, app.mobileNumber ?: app.accountNumber).joinToString(" · "))
                        }
                    }
                }
                SignatureItem(localSignaturePath, showSignatureModal)
            }
            // Only the signature path is checked. onSubmit receives nothing, so sending the
            // application is left to the caller.
            Button(
                onClick = onSubmit,
                enabled = localSignaturePath.value.isNotEmpty(),
                modifier = Modifier.fillMaxWidth().padding(16.dp).height(54.dp),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = ElectricEmerald)
            ) { Text("Sign & Submit", fontWeight = FontWeight.Bold) }
        }
    }
}

/** The saved signature, or a box that opens the signature pad. */
@Composable
fun SignatureContent(localSignaturePath: MutableState<String>, showSignatureModal: MutableState<Boolean>) {
    val path = localSignaturePath.value
    // The whole box opens the pad, whether or not a signature is already shown.
    Box(
        Modifier.fillMaxWidth().height(140.dp).border(1.dp, BorderColor, RoundedCornerShape(8.dp))
            .clickable { showSignatureModal.value = true },
        contentAlignment = Alignment.Center
    ) {
        if (path.isEmpty()) Text("Tap to sign", color = TextSecondary)
        else Image(rememberAsyncImagePainter(File(path)), "Your signature", Modifier.fillMaxSize().padding(8.dp), contentScale = ContentScale.Fit)
    }
    // "Sign again" appears only once a path is held, and it opens the same pad.
    if (path.isNotEmpty()) {
        TextButton(onClick = { showSignatureModal.value = true }) { Text("Sign again", color = MidnightIndigo) }
    }
}

/** Writes the signature as a PNG in the app's files (the submission uploads it as image/png). */
suspend fun saveSignatureToFile(context: Context, bitmap: Bitmap, appId: Long): String = withContext(Dispatchers.IO) {
    // The file name depends only on appId, so signing again for the same application overwrites
    // the earlier file.
    val file = File(context.filesDir, "signature_$appId.png")
    // use closes the stream even if compress throws; PNG is lossless, so the quality value of 100
    // has no effect.
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    // An absolute path is what SignatureContent expects, since it opens File(path) directly.
    file.absolutePath
}
