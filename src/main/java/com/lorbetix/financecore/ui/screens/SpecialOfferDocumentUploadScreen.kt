package com.lorbetix.financecore.ui.screens

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import com.lorbetix.financecore.viewmodels.LoanProductViewModel
import java.io.File
import java.io.OutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The salary advance's documents: both sides of the NRC, photographed or picked from the gallery. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SpecialOfferDocumentUploadScreen(appId: Long, vm: LoanProductViewModel, onBack: () -> Unit, onNext: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    var target by rememberSaveable { mutableIntStateOf(0) }
    var previewPath by remember { mutableStateOf<String?>(null) }
    LaunchedEffect(appId) { vm.initializeSpecialOfferRequirements(appId) }

    fun store(requirementId: Int, write: (OutputStream) -> Unit) {
        scope.launch {
            val file = File(context.filesDir, "doc_${appId}_${requirementId}_${System.currentTimeMillis()}.jpg")
            withContext(Dispatchers.IO) { file.outputStream().use(write) }
            vm.updateRequirementPath(requirementId, file.absolutePath)
        }
    }
    val camera = rememberLauncherForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap ->
        bitmap?.let { b -> store(target) { b.compress(Bitmap.CompressFormat.JPEG, 90, it) } }
    }
    val permission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) camera.launch(null)
    }
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        uri?.let { u -> store(target) { out -> context.contentResolver.openInputStream(u)?.use { it.copyTo(out) } } }
    }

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
            drafts.forEach { draft ->
                val path = draft.localFilePath
                Card(
                    shape = RoundedCornerShape(12.dp),
                    colors = CardDefaults.cardColors(containerColor = Color.White),
                    elevation = CardDefaults.cardElevation(2.dp)
                ) {
                    Row(Modifier.fillMaxWidth().padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                        Column(Modifier.weight(1f)) {
                            Text(draft.requirementName, fontWeight = FontWeight.Bold, color = TextPrimary)
                            Text(if (path != null) "Attached" else "Required", color = if (path != null) SuccessColor else ErrorColor, fontSize = 12.sp)
                        }
                        if (path != null) {
                            TextButton(onClick = { previewPath = path }) { Text("View", color = MidnightIndigo) }
                            TextButton(onClick = { vm.deleteRequirementDocument(draft.requirementId) }) { Text("Remove", color = ErrorColor) }
                        } else {
                            IconButton(onClick = {
                                target = draft.requirementId
                                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) camera.launch(null)
                                else permission.launch(Manifest.permission.CAMERA)
                            }) { Icon(Icons.Filled.CameraAlt, "Take photo of ${draft.requirementName}", tint = MidnightIndigo) }
                            IconButton(onClick = {
                                target = draft.requirementId
                                picker.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
                            }) { Icon(Icons.Filled.PhotoLibrary, "Choose file for ${draft.requirementName}", tint = MidnightIndigo) }
                        }
                    }
                }
            }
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
