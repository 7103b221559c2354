/*
 * Saves a signature bitmap for an application, stores the returned path in the view model and the
 * local UI state, then closes the modal.
 */
package com.lorbetix.financecore.ui.screens

import android.content.Context
import android.graphics.Bitmap

import androidx.compose.runtime.MutableState

import com.lorbetix.financecore.viewmodels.LoanProductViewModel

internal suspend fun saveSignatureAndClose(
    context: Context,
    bitmap: Bitmap,
    appId: Long,
    viewModel: LoanProductViewModel,
    localSignaturePath: MutableState<String>,
    showSignatureModal: MutableState<Boolean>
) {
    val signaturePath = saveSignatureToFile(context, bitmap, appId)
    viewModel.updateSignaturePath(appId, signaturePath)
    localSignaturePath.value = signaturePath
    // Closing comes last, so the modal stays open if saving or the update throws.
    showSignatureModal.value = false
}
