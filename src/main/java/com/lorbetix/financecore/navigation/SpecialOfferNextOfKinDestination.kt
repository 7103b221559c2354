/*
 * Shows the next-of-kin step of the special-offer flow, with product, amount and tenure read from
 * the arguments. Unlike the earlier steps, moving on depends on the view model's current
 * application id rather than on these arguments. That id must therefore be set before next is
 * triggered.
 */
package com.lorbetix.financecore.navigation

import android.util.Log
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lorbetix.financecore.models.Customer
import com.lorbetix.financecore.ui.screens.SpecialOfferNextOfKinScreen
import com.lorbetix.financecore.viewmodels.LoanProductViewModel

internal class SpecialOfferNextOfKinDestination(
    private val loanProductVM: LoanProductViewModel,
    private val navController: NavHostController,
    private val currentUser: State<Customer?>
) {
    @Composable
    fun AnimatedContentScope.Content(backStackEntry: NavBackStackEntry) {
        val productId = backStackEntry.arguments?.getInt("productId") ?: 0
        val amount = backStackEntry.arguments?.getFloat("amount")?.toDouble() ?: 0.0
        val tenureDays = backStackEntry.arguments?.getInt("tenure") ?: 0

        SpecialOfferNextOfKinScreen(
            customerId = currentUser.value?.id ?: 0,
            productId = productId,
            amount = amount,
            tenureDays = tenureDays,
            vm = loanProductVM,
            onNext = {
                val appId = loanProductVM.currentAppId
                if (appId != null && appId > 0) {
                    // Only a positive id leads to the upload step. The id is read when next fires,
                    // not when the screen is composed.
                    navController.navigate(Screen.SpecialOfferDocumentUpload.createRoute(appId))
                } else {
                    // With a null, zero or negative id nothing navigates, so the user stays on
                    // this screen and only this log line records it.
                    Log.e("Nav", "AppId missing during Special Offer flow transition")
                }
            },
            onBack = { navController.popBackStack() }
        )
    }
}
