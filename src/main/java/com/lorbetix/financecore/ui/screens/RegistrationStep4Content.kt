/*
 * Runs the last registration step, where the user supplies a front and a back image of the NRC,
 * each from the camera or the gallery, and submits both. RegistrationStep4Screen owns all the
 * state. It registers one permission launcher and four picture launchers, and passes them, with
 * the state holders, to RegistrationStep4Content, which draws the slots and buttons. Every picture
 * result goes through toBase64Image, which fills a side's preview bitmap and its Base64 string
 * together; submit sends both strings to AuthViewModel.registerStep4. A camera click must store
 * its launcher in pendingCamera before asking for the CAMERA permission, because the permission
 * callback launches whatever launcher is stored there.
 */
package com.lorbetix.financecore.ui.screens

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Badge
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lorbetix.financecore.viewmodels.AuthViewModel
import com.lorbetix.financecore.viewmodels.RegistrationState
import java.io.ByteArrayOutputStream

/**
 * Bundles the launchers and state holders so Content can read them as fields; it keeps no state of
 * its own, and the screen builds a new instance on every recomposition of its Scaffold content.
 */
private class RegistrationStep4Content(
    private val permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val cameraFront: ManagedActivityResultLauncher<Void?, Bitmap?>,
    private val galleryFront: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    private val cameraBack: ManagedActivityResultLauncher<Void?, Bitmap?>,
    private val galleryBack: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    private val viewModel: AuthViewModel,
    private val registrationToken: String,
    private val onBack: () -> Unit,
    private val nrcFrontBitmap: MutableState<Bitmap?>,
    private val nrcBackBitmap: MutableState<Bitmap?>,
    private val registrationState: State<RegistrationState>,
    private val nrcFrontBase64: MutableState<String?>,
    private val nrcBackBase64: MutableState<String?>,
    private val pendingCamera: MutableState<ManagedActivityResultLauncher<Void?, Bitmap?>?>
) {
    @Composable
    fun ColumnScope.Content() {
        Column(
            modifier = Modifier.padding(24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                "Identity Verification",
                style = MaterialTheme.typography.headlineSmall,
                fontWeight = FontWeight.Bold,
                color = MidnightIndigo
            )
            Text(
                "Please upload clear photos of your NRC",
                style = MaterialTheme.typography.bodyMedium,
                color = TextSecondary,
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.height(32.dp))

            NrcUploadSlot(
                label = "NRC Front Side",
                bitmap = nrcFrontBitmap.value,
                onCameraClick = remember(permissionLauncher, cameraFront) {
                    {
                        // The camera is launched from the permission result, once it is granted.
                        pendingCamera.value = cameraFront
                        // If the permission is denied, the callback launches nothing, and
                        // pendingCamera keeps cameraFront until the next camera click overwrites
                        // it.
                        permissionLauncher.launch(Manifest.permission.CAMERA)
                    }
                },
                onGalleryClick = remember(galleryFront) {
                    {
                        // ImageOnly limits the picker to images; the chosen Uri, or null when the
                        // picker is cancelled, reaches setFront through galleryFront's callback.
                        galleryFront.launch(
                            PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                        )
                    }
                }
            )

            Spacer(modifier = Modifier.height(32.dp))

            NrcUploadSlot(
                label = "NRC Back Side",
                bitmap = nrcBackBitmap.value,
                onCameraClick = remember(permissionLauncher, cameraBack) {
                    {
                        // Overwrites the same pendingCamera as the front slot, so the last camera
                        // button pressed decides which side the permission result fills.
                        pendingCamera.value = cameraBack
                        permissionLauncher.launch(Manifest.permission.CAMERA)
                    }
                },
                onGalleryClick = remember(galleryBack) {
                    {
                        galleryBack.launch(
                            PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                        )
                    }
                }
            )

            Spacer(modifier = Modifier.height(40.dp))

            // True only while the state is Loading for step 6 (registerStep4). Loading for any other step,
            // or any other state, leaves the button enabled whenever both images are present.
            val isLoading =
                (registrationState.value as? RegistrationState.Loading)?.step == 6

            // The remembered lambda reads the MutableState values when it is clicked rather than
            // when it is created, so it always sends the latest images even though its keys are
            // only viewModel and the token.
            Button(
                onClick = remember(viewModel, registrationToken) {
                    {
                        // The arguments are typed as nullable, but the button is enabled only
                        // while both strings are non-null, so a click sends two images.
                        viewModel.registerStep4(
                            registrationToken,
                            nrcFrontBase64.value,
                            nrcBackBase64.value
                        )
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(56.dp),
                enabled = !isLoading && nrcFrontBase64.value != null && nrcBackBase64.value != null,
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = MidnightIndigo,
                    contentColor = Color.White,
                    disabledContainerColor = MidnightIndigo.copy(alpha = 0.4f),
                    disabledContentColor = Color.White.copy(alpha = 0.6f)
                )
            ) {
                // The spinner replaces the text while the step is loading, so the button keeps its
                // 56dp height.
                RegistrationStep4ButtonLabel(isLoading)
            }

            TextButton(
                onClick = onBack,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp)
            ) {
                // Back calls onBack directly and leaves the chosen images and the registration
                // state untouched.
                RegistrationStep4BackLabel()
            }
        }
    }
}

/**
 * Registration step 4 (the last one): photos of the NRC's front and back, each from the camera or
 * the gallery. Submitting them creates the customer, who then verifies the phone by OTP.
 */
@Composable
fun RegistrationStep4Screen(
    token: String,
    viewModel: AuthViewModel,
    onNext: (Int) -> Unit,
    onBack: () -> Unit
) {
    val context = LocalContext.current
    // Collects the view model's flow only while the lifecycle is at least STARTED; every value it
    // yields recomposes the screen and restarts the LaunchedEffect below.
    val registrationState = viewModel.registrationState.collectAsStateWithLifecycle()
    // Held with remember, so the images persist across recompositions but are reset to null once
    // the screen leaves composition.
    val nrcFrontBitmap = remember { mutableStateOf<Bitmap?>(null) }
    val nrcBackBitmap = remember { mutableStateOf<Bitmap?>(null) }
    val nrcFrontBase64 = remember { mutableStateOf<String?>(null) }
    val nrcBackBase64 = remember { mutableStateOf<String?>(null) }

    // Each result, from either source, fills the side's preview and its Base64 together
    fun setFront(bitmap: Bitmap?, uri: Uri?) =
        toBase64Image(context, bitmap, uri)?.let { nrcFrontBitmap.value = it.first; nrcFrontBase64.value = it.second }
    // When toBase64Image gives null (for example a cancelled camera or picker, where both
    // arguments are null, or a Uri that yields no image), neither setter changes its state, so
    // that side keeps its earlier image.
    fun setBack(bitmap: Bitmap?, uri: Uri?) =
        toBase64Image(context, bitmap, uri)?.let { nrcBackBitmap.value = it.first; nrcBackBase64.value = it.second }

    // Shared between the camera clicks in Content, which write it, and the permission callback,
    // which reads it.
    val pendingCamera = remember { mutableStateOf<ManagedActivityResultLauncher<Void?, Bitmap?>?>(null) }
    // TakePicturePreview takes no input, so the stored launcher is started with null.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) pendingCamera.value?.launch(null)
    }
    // TakePicturePreview gives a small preview Bitmap, or null on cancel; the camera result goes
    // in as the bitmap and the Uri stays null.
    val cameraFront = rememberLauncherForActivityResult(ActivityResultContracts.TakePicturePreview()) { setFront(it, null) }
    // PickVisualMedia gives the picked Uri, or null on cancel, which toBase64Image decodes.
    val galleryFront = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { setFront(null, it) }
    val cameraBack = rememberLauncherForActivityResult(ActivityResultContracts.TakePicturePreview()) { setBack(it, null) }
    val galleryBack = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { setBack(null, it) }

    // The success is consumed (reset) so that coming back to this screen doesn't move on again
    LaunchedEffect(registrationState.value) {
        (registrationState.value as? RegistrationState.Step4Success)?.let { onNext(it.customerId); viewModel.resetRegistrationState() }
    }

    // The Scaffold's padding keeps the column below the top bar, and verticalScroll lets both
    // 160dp slots fit on short screens.
    Scaffold(topBar = { RegistrationTopBar() }) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .background(Color.White)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The with block makes the helper an extra receiver, so Content can be called inside
            // this Column's ColumnScope.
            with(
                RegistrationStep4Content(
                    permissionLauncher, cameraFront, galleryFront, cameraBack, galleryBack, viewModel, token, onBack,
                    nrcFrontBitmap, nrcBackBitmap, registrationState, nrcFrontBase64, nrcBackBase64, pendingCamera
                )
            ) { Content() }
            (registrationState.value as? RegistrationState.Error)?.let {
                // Shown below the buttons for as long as the state stays Error; the next state
                // change removes it.
                Text(it.message, color = ErrorColor, modifier = Modifier.padding(horizontal = 24.dp))
            }
        }
    }
}

/** One side of the NRC: its preview (or a placeholder) and the two ways to supply it. */
@Composable
fun NrcUploadSlot(label: String, bitmap: Bitmap?, onCameraClick: () -> Unit, onGalleryClick: () -> Unit) {
    // Lays out the label, a fixed 160dp preview box and a row with the two source buttons.
    Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(label, fontWeight = FontWeight.SemiBold, color = TextPrimary, modifier = Modifier.fillMaxWidth())
        Spacer(modifier = Modifier.height(8.dp))
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(160.dp)
                .clip(RoundedCornerShape(12.dp))
                .border(1.dp, BorderColor, RoundedCornerShape(12.dp))
                .background(MidnightIndigo.copy(alpha = 0.05f)),
            contentAlignment = Alignment.Center
        ) {
            // Crop fills the whole box and trims the image's edges when its aspect ratio differs
            // from the box's; the label doubles as the image's content description.
            if (bitmap != null) {
                Image(bitmap.asImageBitmap(), label, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
            } else {
                // The placeholder icon has no content description because the label above already
                // names the slot.
                Icon(Icons.Default.Badge, null, Modifier.size(48.dp), tint = TextSecondary)
            }
        }
        Spacer(modifier = Modifier.height(8.dp))
        // The buttons only forward clicks; permission and launching are handled by the callbacks
        // the caller passes in.
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            OutlinedButton(onClick = onCameraClick) { Text("Camera", color = MidnightIndigo) }
            OutlinedButton(onClick = onGalleryClick) { Text("Gallery", color = MidnightIndigo) }
        }
    }
}

@Composable
fun RegistrationStep4ButtonLabel(isLoading: Boolean) {
    if (isLoading) {
        // The 24dp spinner fits inside the 56dp button without changing its height.
        CircularProgressIndicator(modifier = Modifier.size(24.dp), color = Color.White, strokeWidth = 2.dp)
    } else {
        Text("Submit & Finish", fontWeight = FontWeight.Bold)
    }
}

@Composable
fun RegistrationStep4BackLabel() {
    // Uses TextSecondary so the back action stands out less than the submit button.
    Text("Back", color = TextSecondary)
}

/**
 * JPEG-encodes a camera bitmap, or the image behind a gallery Uri, as Base64. Gives the bitmap
 * (for the preview) with its Base64, or null when there is no image or the Uri can't be read.
 */
internal fun toBase64Image(context: Context, bitmap: Bitmap?, uri: Uri?): Pair<Bitmap, String>? {
    // A camera bitmap takes priority. Otherwise the Uri's stream is decoded and then closed by
    // use, and a null stream or an undecodable image falls through to return null.
    val image = bitmap
        ?: uri?.let { u -> context.contentResolver.openInputStream(u)?.use { BitmapFactory.decodeStream(it) } }
        ?: return null
    val out = ByteArrayOutputStream()
    // Compresses at quality 80 with the bitmap's own size, since nothing here scales it down
    // first.
    image.compress(Bitmap.CompressFormat.JPEG, 80, out)
    // NO_WRAP keeps the output on one line; Base64 turns every 3 bytes into 4 characters, so for
    // example a 3000-byte JPEG becomes a 4000-character string.
    return image to Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
}
