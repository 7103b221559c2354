/*
 * Shows the document upload step for one loan application, identified by the entry's Long appId
 * argument. On next it moves to the review route for that same id.
 */
package com.lorbetix.financecore.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lorbetix.financecore.ui.screens.SpecialOfferDocumentUploadScreen
import com.lorbetix.financecore.viewmodels.LoanProductViewModel

internal class SpecialOfferDocumentUploadDestination(
    private val loanProductVM: LoanProductViewModel,
    private val navController: NavHostController
) {
    @Composable
    fun AnimatedContentScope.Content(backStackEntry: NavBackStackEntry) {
        // The id is read once, so the upload screen and the review route always share it. A
        // missing argument gives 0L, which is passed on unchanged.
        val appId = backStackEntry.arguments?.getLong("appId") ?: 0L
        
        SpecialOfferDocumentUploadScreen(
            appId = appId,
            vm = loanProductVM,
            onBack = { navController.popBackStack() },
            onNext = { 
                navController.navigate(Screen.SpecialOfferReview.createRoute(appId)) 
            }
        )
    }
}
