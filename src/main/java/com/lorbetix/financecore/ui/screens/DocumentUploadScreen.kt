/*
 * Lists one card per requirement of the loan application held in LoanProductViewModel and gets a
 * document image for each. Opening the screen, or changing the current application id, loads the
 * requirement drafts; each card saves a photo or picked image to a new file under the app's files
 * directory and then records that path on the view model. Continue to Review unlocks once every
 * draft has a path, while Save and Exit only calls onBack. A path chosen for preview opens a
 * full-screen dialog above everything.
 */
package com.lorbetix.financecore.ui.screens

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material.icons.filled.PhotoLibrary
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import com.lorbetix.financecore.models.RequirementDraftEntity
import com.lorbetix.financecore.viewmodels.LoanProductViewModel
import java.io.File
import java.io.OutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * One card per product requirement of the current application: take a photo or pick a file for
 * it (copied into the app's files), view or remove it. Review opens once every requirement has a
 * file; Save and Exit keeps the draft and returns to the dashboard.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DocumentUploadScreen(
    customerId: Int,
    viewModel: LoanProductViewModel,
    onNavigateToReview: () -> Unit,
    onBack: () -> Unit,
    onPreviousStep: () -> Unit
) {
    // Holds the path of the document being previewed; null means no preview dialog.
    var previewPath by remember { mutableStateOf<String?>(null) }
    // Keyed on the application id, so requirements reload when it changes; a null id loads
    // nothing.
    LaunchedEffect(viewModel.currentAppId) { viewModel.currentAppId?.let { viewModel.loadRequirementsForUpload(it) } }

    previewPath?.let { FullScreenPreviewDialog(path = it, onDismiss = { previewPath = null }) }

    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { Text("Upload Documents", color = Color.White, fontWeight = FontWeight.Bold) },
                navigationIcon = { BackNavigationIcon(onPreviousStep) },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = MidnightIndigo)
            )
        },
        containerColor = Color.White
    ) { padding ->
        val drafts = viewModel.requirementDrafts
        Column(Modifier.fillMaxSize().padding(padding)) {
            LazyColumn(
                modifier = Modifier.weight(1f),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Keying items by requirementId keeps each card's remembered launchers attached to
                // its own requirement when the list changes.
                items(drafts, key = { it.requirementId }) { draft ->
                    DocumentCard(viewModel.currentAppId, draft, viewModel) { previewPath = it }
                }
            }
            // all() is true on an empty list, so the button is enabled when there are no
            // requirement drafts at all.
            Button(
                onClick = onNavigateToReview,
                enabled = drafts.all { it.localFilePath != null },
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp).height(54.dp),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = MidnightIndigo)
            ) { Text("Continue to Review", fontWeight = FontWeight.Bold) }
            // Leaves the screen without touching the drafts, so any files already recorded stay
            // attached to the application.
            TextButton(onClick = onBack, modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp)) {
                Text("Save and Exit", color = TextSecondary)
            }
        }
    }
}

/**
 * A requirement's document: view or remove it, or photograph it (asking for the camera first) or
 * pick it from the gallery, stored under the app's files as that requirement's document.
 */
@Composable
internal fun DocumentCard(appId: Long?, draft: RequirementDraftEntity, viewModel: LoanProductViewModel, onView: (String) -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The file name holds the application id, the requirement id and the current milliseconds, so
    // each capture gets a new file; bytes are written on the IO dispatcher before the path is
    // recorded, so the view model never sees a path that is still being written.
    fun store(write: (OutputStream) -> Unit) {
        scope.launch {
            val file = File(context.filesDir, "doc_${appId}_${draft.requirementId}_${System.currentTimeMillis()}.jpg")
            withContext(Dispatchers.IO) { file.outputStream().use(write) }
            viewModel.updateRequirementPath(draft.requirementId, file.absolutePath)
        }
    }
    // The camera Bitmap is saved as JPEG at quality 90; a cancelled capture returns null and
    // stores nothing.
    val camera = rememberLauncherForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap ->
        bitmap?.let { b -> store { b.compress(Bitmap.CompressFormat.JPEG, 90, it) } }
    }
    val permission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) camera.launch(null)
    }
    // A picked image's bytes are copied unchanged into the new file; a cancelled pick gives a null
    // uri and stores nothing.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        uri?.let { u -> store { out -> context.contentResolver.openInputStream(u)?.use { it.copyTo(out) } } }
    }
    // Read once per composition; the card switches between attached and required states from this
    // value.
    val path = draft.localFilePath
    Card(
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(2.dp)
    ) {
        Row(Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(draft.requirementName, fontWeight = FontWeight.Bold, color = TextPrimary)
                Text(
                    if (path != null) "Attached" else "Required",
                    color = if (path != null) SuccessColor else ErrorColor, fontSize = 12.sp
                )
            }
            // An attached document offers View, which opens the preview through onView, and
            // Remove; a missing one offers camera and gallery instead.
            if (path != null) {
                TextButton(onClick = { onView(path) }) { Text("View", color = MidnightIndigo) }
                TextButton(onClick = { viewModel.deleteRequirementDocument(draft.requirementId) }) { Text("Remove", color = ErrorColor) }
            } else {
                // Opens the camera directly when permission is already held; otherwise the
                // permission launcher opens it after a grant.
                IconButton(onClick = {
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) camera.launch(null)
                    else permission.launch(Manifest.permission.CAMERA)
                }) { Icon(Icons.Filled.CameraAlt, "Take photo of ${draft.requirementName}", tint = MidnightIndigo) }
                // The picker is limited to images, matching the .jpg name store gives the copy.
                IconButton(onClick = {
                    picker.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
                }) { Icon(Icons.Filled.PhotoLibrary, "Choose file for ${draft.requirementName}", tint = MidnightIndigo) }
            }
        }
    }
}
