/*
 * Shows the NRC requirement drafts for one application, each as a DocumentCard, and opens a
 * full-screen preview of a file tapped in any card. On entry it asks the view model to set up the
 * requirements for appId, then reads vm.requirementDrafts filtered to that application on each
 * composition. Continue is enabled only when there is at least one draft and every draft has a
 * local file.
 */
package com.lorbetix.financecore.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.lorbetix.financecore.viewmodels.LoanProductViewModel

/** The salary advance's documents: both sides of the NRC, photographed or picked from the gallery. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SpecialOfferDocumentUploadScreen(appId: Long, vm: LoanProductViewModel, onBack: () -> Unit, onNext: () -> Unit) {
    // This holds the path of the image shown full screen, and null means no preview is open. It
    // uses remember rather than rememberSaveable, so an open preview closes on configuration
    // change.
    var previewPath by remember { mutableStateOf<String?>(null) }
    // Keyed on appId, so the requirements are set up once per application and not on every
    // recomposition.
    LaunchedEffect(appId) { vm.initializeSpecialOfferRequirements(appId) }

    // The dialog is composed outside the Scaffold whenever a path is set. Dismissing it clears the
    // path, which removes the dialog.
    previewPath?.let { FullScreenPreviewDialog(path = it, onDismiss = { previewPath = null }) }

    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { Text("NRC Documents", color = Color.White, fontWeight = FontWeight.Bold) },
                navigationIcon = { BackNavigationIcon(onBack) },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = MidnightIndigo)
            )
        },
        containerColor = Color.White
    ) { padding ->
        val drafts = vm.requirementDrafts.filter { it.applicationId == appId }
        Column(Modifier.fillMaxSize().padding(padding).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text("Upload clear photos of both sides of your NRC.", color = TextSecondary)
            // Each card reports a tapped file path through its trailing lambda, which sets
            // previewPath and opens the dialog above.
            drafts.forEach { draft ->
                DocumentCard(appId, draft, vm) { previewPath = it }
            }
            // The isNotEmpty check matters because all() returns true for an empty list. Without
            // it, Continue would be enabled before any requirement draft exists.
            Button(
                onClick = onNext,
                enabled = drafts.isNotEmpty() && drafts.all { it.localFilePath != null },
                modifier = Modifier.fillMaxWidth().height(54.dp),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = MidnightIndigo)
            ) { Text("Continue to Review", fontWeight = FontWeight.Bold) }
        }
    }
}
