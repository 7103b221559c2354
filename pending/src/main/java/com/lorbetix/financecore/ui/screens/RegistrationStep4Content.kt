package com.lorbetix.financecore.ui.screens

import android.Manifest
import android.graphics.Bitmap
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.lorbetix.financecore.viewmodels.AuthViewModel
import com.lorbetix.financecore.viewmodels.RegistrationState

/**
 * Holds the launchers and state for the NRC upload step. Camera launchers return a Bitmap? and
 * gallery launchers return a Uri?, so each side can arrive in either form.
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
    private val nrcBackBase64: MutableState<String?>
) {
    @Composable
    private fun ColumnScope.Content() {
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

            // The preview reads nrcFrontBitmap, but submission reads nrcFrontBase64. The two are
            // separate states, so a shown preview does not by itself enable the button.
            NrcUploadSlot(
                label = "NRC Front Side",
                bitmap = nrcFrontBitmap.value,
                onCameraClick = remember(permissionLauncher, cameraFront) {
                    {
                        // Both requests go out on the same click. The camera launch does not wait
                        // for the permission result.
                        permissionLauncher.launch(Manifest.permission.CAMERA)
                        cameraFront.launch(null)
                    }
                },
                onGalleryClick = remember(galleryFront) {
                    {
                        // ImageOnly limits the picker to images, so the result Uri never points at
                        // a video.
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
                        permissionLauncher.launch(Manifest.permission.CAMERA)
                        cameraBack.launch(null)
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

            // This is true only while the state is Loading for step 4. Loading for any other step,
            // or any other state, leaves the button enabled whenever both images are present.
            val isLoading =
                (registrationState.value as? RegistrationState.Loading)?.step == 4

            // The lambda is re-created only when viewModel or registrationToken changes. It still
            // sends the latest images, because it keeps the MutableState holders and reads .value
            // at click time. The button is enabled only when both Base64 strings are non-null.
            Button(
                onClick = remember(viewModel, registrationToken) {
                    {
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
                RegistrationStep4ButtonLabel(isLoading)
            }

            // Going back does not clear the selected images held in these states.
            TextButton(
                onClick = onBack,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp)
            ) {
                RegistrationStep4BackLabel()
            }
        }
    }
}
