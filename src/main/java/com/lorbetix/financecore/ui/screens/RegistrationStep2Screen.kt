/*
 * Lets the customer add an optional profile photo for registration step 2, from the camera or the
 * gallery, and sends it, or nothing, with the registration token. Three activity-result launchers
 * feed one photo state. The permission launcher starts the camera once access is granted, and the
 * camera and gallery results both go through toBase64Image into the same pair. registrationState
 * from AuthViewModel then drives the spinner, the error text and the move to the next step.
 */
package com.lorbetix.financecore.ui.screens

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lorbetix.financecore.viewmodels.AuthViewModel
import com.lorbetix.financecore.viewmodels.RegistrationState

/**
 * Registration step 2: an optional profile photo, taken with the camera or picked from the
 * gallery. Continue sends the photo, or nulls without one.
 */
@Composable
fun RegistrationStep2Screen(
    token: String,
    viewModel: AuthViewModel,
    onNext: () -> Unit,
    onBack: () -> Unit
) {
    val state by viewModel.registrationState.collectAsStateWithLifecycle()
    // The context is needed for the camera permission check and by toBase64Image.
    val context = LocalContext.current
    // The photo with its Base64, or null while none is chosen
    var photo by remember { mutableStateOf<Pair<Bitmap, String>?>(null) }

    // TakePicturePreview returns a small Bitmap, or null when the camera is cancelled; whenever
    // toBase64Image yields null, the earlier photo stays.
    val camera = rememberLauncherForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap ->
        toBase64Image(context, bitmap, null)?.let { photo = it }
    }
    // PickVisualMedia gives a content Uri, or null when nothing was picked; as with the camera, a
    // null result leaves photo unchanged.
    val gallery = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        toBase64Image(context, null, uri)?.let { photo = it }
    }
    // A denial does nothing, and the Take Photo button stays available for another try.
    val permission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) camera.launch(null)
    }

    // The success is consumed (reset) so that coming back to this screen doesn't move on again
    LaunchedEffect(state) {
        // Neither call suspends, so the reset still runs even though onNext leaves this screen.
        if (state is RegistrationState.Step2Success) { onNext(); viewModel.resetRegistrationState() }
    }

    val isLoading = state is RegistrationState.Loading

    Scaffold(topBar = { RegistrationTopBar() }) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .background(Color.White)
                .verticalScroll(rememberScrollState())
                .padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text("Profile Photo", fontSize = 24.sp, fontWeight = FontWeight.ExtraBold, color = MidnightIndigo)
            Text("Step 2 of 6: add a photo of yourself (optional)", color = TextSecondary)
            Spacer(Modifier.height(24.dp))
            // Clipping to a circle before the tinted background makes both the placeholder and the
            // photo round.
            Box(
                modifier = Modifier.size(140.dp).clip(CircleShape).background(MidnightIndigo.copy(alpha = 0.1f)),
                contentAlignment = Alignment.Center
            ) {
                photo?.let {
                    // Crop scales the photo to fill the 140dp circle and cuts off whatever
                    // overflows, instead of letterboxing.
                    Image(it.first.asImageBitmap(), "Profile photo", Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
                } ?: Icon(Icons.Default.Person, null, Modifier.size(64.dp), tint = MidnightIndigo)
            }
            Spacer(Modifier.height(16.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // If the camera permission is already held, the camera opens directly; otherwise
                // the request goes first and the camera opens from its result.
                OutlinedButton(onClick = {
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) camera.launch(null)
                    else permission.launch(Manifest.permission.CAMERA)
                }) { Text("Take Photo", color = MidnightIndigo) }
                // ImageOnly limits the picker to images, and the system photo picker needs no
                // storage permission.
                OutlinedButton(onClick = {
                    gallery.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
                }) { Text("Gallery", color = MidnightIndigo) }
            }
            (state as? RegistrationState.Error)?.let {
                // Shown only while registrationState is Error.
                Spacer(Modifier.height(12.dp))
                Text(it.message, color = ErrorColor)
            }
            Spacer(Modifier.height(32.dp))
            // Without a photo, both the Base64 and the bitmap arguments are null. Since the button
            // waits only on Loading, the step can be skipped by tapping Continue at once.
            Button(
                onClick = { viewModel.registerStep2(token, photo?.second, photo?.first) },
                enabled = !isLoading,
                modifier = Modifier.fillMaxWidth().height(52.dp),
                colors = ButtonDefaults.buttonColors(containerColor = MidnightIndigo)
            ) {
                if (isLoading) CircularProgressIndicator(color = Color.White, modifier = Modifier.size(24.dp))
                else Text("Continue", fontWeight = FontWeight.Bold)
            }
            // Back only navigates and leaves the registration state as it is.
            TextButton(onClick = onBack, modifier = Modifier.fillMaxWidth()) {
                Text("Back", color = TextSecondary)
            }
        }
    }
}
