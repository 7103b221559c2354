/*
 * Shows the dashboard for a customer id, taken from the navigation argument or, failing that, from
 * the signed-in user in authViewModel. While neither gives a positive id it shows a splash screen
 * instead. Once an id is known it gets a DashboardViewModel stored under that id, builds
 * remembered navigation callbacks and passes them to DashboardScreen. All callbacks use the same
 * NavHostController, and the salary-advance one also resets loanProductVM's current application
 * id. Because currentUser is collected as state, a user who loads later recomposes this
 * destination and swaps the splash for the dashboard.
 */
package com.lorbetix.financecore.navigation

import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lorbetix.financecore.repository.AuthRepository
import com.lorbetix.financecore.ui.screens.DashboardScreen
import com.lorbetix.financecore.utils.SessionManager
import com.lorbetix.financecore.viewmodels.AuthViewModel
import com.lorbetix.financecore.viewmodels.DashboardViewModel
import com.lorbetix.financecore.viewmodels.DashboardViewModelFactory
import com.lorbetix.financecore.viewmodels.LoanProductViewModel

/** Dashboard destination: resolves user id and owns [DashboardViewModel]. */
internal class AppNavigationDashboardContent(
    private val authViewModel: AuthViewModel,
    private val sessionManager: SessionManager,
    private val repository: AuthRepository,
    private val navController: NavHostController,
    private val context: Context,
    private val loanProductVM: LoanProductViewModel
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // A missing arguments bundle gives 0, and Bundle.getInt also returns 0 for an absent key,
        // so 0 here means no id came from navigation.
        val navId = entry.arguments?.getInt("customerId") ?: 0
        val userState by authViewModel.currentUser.collectAsState(initial = null)
        // A positive navigation id wins; otherwise the user's id is used, or 0 while currentUser
        // is still null. For example, navId 0 with user id 17 gives 17, while navId 5 gives 5
        // whatever the user is.
        val finalId = if (navId > 0) navId else (userState?.id ?: 0)
        Log.d(
            "AppNav",
            "Guard check -> navId: $navId, userStateId: ${userState?.id}, finalId: $finalId"
        )
        if (finalId > 0) {
            // Keying by id gives each customer a separate DashboardViewModel, since the factory's
            // id only takes effect when an instance is first created.
            val key = "dashboard_user_$finalId"
            val factory = DashboardViewModelFactory(finalId, sessionManager, repository)
            // The factory is used only when nothing is stored under this key yet; later
            // recompositions get the existing instance.
            val dashboardVm = viewModel<DashboardViewModel>(key = key, factory = factory)
            // finalId is a remember key so that a changed id rebuilds the lambda rather than
            // logging out an old id.
            val onLogout = remember(authViewModel, finalId, navController) {
                {
                    authViewModel.logout(finalId)
                    navController.navigate(Screen.Login.route) {
                        // popUpTo(0) with inclusive clears the whole back stack, so Back from
                        // Login does not return to the dashboard.
                        popUpTo(0) { inclusive = true }
                    }
                }
            }
            // A null product id makes this a no-op. The opened offer is a new application, so its
            // first save inserts a row of its own.
            val onSalaryAdvance = remember(navController) {
                { productId: Int?, minAmount: Double, maxAmount: Double, maxDays: Int, rate: Double, rateType: String ->
                    if (productId != null) {
                        loanProductVM.currentAppId = null
                        navController.navigate(
                            Screen.SalaryAdvance.createRoute(productId, minAmount, maxAmount, maxDays, rate, rateType)
                        )
                    }
                }
            }
            // productId and tenure are passed as -1; only the customer, amount, phone and loan
            // number come from the dashboard.
            val onPayment = remember(navController) {
                { cid: Int, amt: Double, ph: String, ln: String ->
                    navController.navigate(
                        Screen.PaymentMethodSelection.createRoute(
                            customerId = cid,
                            outstandingAmount = amt,
                            customerPhone = ph,
                            productId = -1,
                            tenure = -1,
                            loanNumber = ln
                        )
                    )
                }
            }
            // These callbacks capture only navController, so it is their only remember key.
            val onHistory = remember(navController) {
                { cid: Int ->
                    navController.navigate(Screen.History.createRoute(cid))
                }
            }
            val onSupport = remember(navController) {
                {
                    navController.navigate(Screen.Support.route)
                }
            }
            val onChooseProduct = remember(navController) {
                {
                    navController.navigate(Screen.ChooseProduct.route)
                }
            }
            // navigateByStatus reports the matching application id through the callback. A
            // non-null id opens that application's detail screen, and null shows a short toast
            // naming the status. context is a key because the toast uses it.
            val onStatus = remember(dashboardVm, navController, context) {
                { status: String ->
                    dashboardVm.navigateByStatus(status) { appId ->
                        if (appId != null) {
                            navController.navigate(Screen.ApplicationDetail.createRoute(appId))
                        } else {
                            Toast.makeText(
                                context,
                                "No $status application found",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            }
            // customerId is the resolved finalId, which may come from the user rather than the
            // route.
            DashboardScreen(
                customerId = finalId,
                viewModel = authViewModel,
                dashboardViewModel = dashboardVm,
                onLogout = onLogout,
                onSalaryAdvance = onSalaryAdvance,
                onPayment = onPayment,
                onHistory = onHistory,
                onSupport = onSupport,
                onChooseProduct = onChooseProduct,
                onStatus = onStatus
            )
        } else {
            // Reached while finalId is 0 or negative, that is, with no route id and no loaded
            // user.
            AppSplashScreen()
            // Reruns whenever userState changes but only logs; the switch to the dashboard comes
            // from the recomposition that collectAsState triggers.
            LaunchedEffect(userState) {
                if (userState != null) {
                    Log.d(
                        "AppNav",
                        "User detected in DB, re-composing Dashboard with ID: ${userState?.id}"
                    )
                }
            }
        }
    }
}
