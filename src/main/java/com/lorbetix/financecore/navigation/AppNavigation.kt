/*
 * Builds the app's single navigation graph and picks its start screen from the stored user.
 * AppNavigation creates one database, one session manager and one repository per composition. It
 * passes them to three view-model factories, then hands the shared view models, the repository and
 * the observed user State to destination wrappers registered in the NavHost. Until the user flow
 * emits a non-null user, a splash is shown instead of the graph; after that the start route stays
 * fixed and screens move by calling navController themselves. BottomNavItem maps four bottom-bar
 * entries to Screen routes, icons and labels.
 */
package com.lorbetix.financecore.navigation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.List
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.lorbetix.financecore.data.AppDatabase
import com.lorbetix.financecore.network.ApiClient
import com.lorbetix.financecore.repository.AuthRepository
import com.lorbetix.financecore.ui.screens.MidnightIndigo
import com.lorbetix.financecore.utils.SessionManager
import com.lorbetix.financecore.viewmodels.AuthViewModel
import com.lorbetix.financecore.viewmodels.AuthViewModelFactory
import com.lorbetix.financecore.viewmodels.LoanProductViewModel
import com.lorbetix.financecore.viewmodels.LoanProductViewModelFactory
import com.lorbetix.financecore.viewmodels.RepaymentViewModel
import com.lorbetix.financecore.viewmodels.RepaymentViewModelFactory
import kotlinx.coroutines.launch

/**
 * The controller defaults to one remembered in this composition, but a caller may pass its own to
 * drive navigation from outside. Every destination lambda below captures this same controller.
 */
@Composable
fun AppNavigation(navController: androidx.navigation.NavHostController = rememberNavController()) {
    val context = LocalContext.current
    // remember keeps one database handle, session manager and repository while AppNavigation stays
    // composed. Without it, each recomposition would build new ones, and recomposition happens on
    // every user change. Destinations given the repository directly would then hold a different
    // instance from the one the view models were built with.
    val database = remember { AppDatabase.getDatabase(context) }
    val sessionManager = remember { SessionManager(context) }
    
    val repository = remember {
        AuthRepository(
            apiService = ApiClient.apiService,
            customerDao = database.customerDao(),
            applicationDao = database.applicationDao(),
            sessionManager = sessionManager,
            context = context
        )
    }
    
    // Scoped ViewModels: Shared across all application screens
    val authViewModel: AuthViewModel = viewModel(factory = AuthViewModelFactory(repository, sessionManager))
    // viewModel() runs a factory only when the current ViewModelStoreOwner holds no instance of
    // that class yet, so factories built on later recompositions are ignored. The same three view
    // models therefore reach every destination. They are resolved here, outside the NavHost, so
    // they are not scoped to one back stack entry.
    val repaymentViewModel: RepaymentViewModel = viewModel(factory = RepaymentViewModelFactory(repository))
    val loanProductVM: LoanProductViewModel = viewModel(factory = LoanProductViewModelFactory(repository))

    // Observe the authentication state reactively (Source of Truth)
    // Kept as a State too, for the destinations that read the user when they need it
    val currentUserState = authViewModel.currentUser.collectAsState(initial = null)
    // Reading through the delegate subscribes AppNavigation itself to user changes, which is what
    // lets the remember key below notice the first non-null user.
    val currentUser by currentUserState

    // Determine where to start, once the user is loaded: later changes of the stored user (login,
    // OTP, logout) navigate explicitly, so they must not rebuild the graph and its back stack.
    val startRoute = remember(currentUser == null) {
        // This block reruns only when the key flips between null and non-null, so later changes to
        // id, status or terms leave the start route as it was.
        android.util.Log.d("AppNav", "Evaluating startRoute. CurrentUser: $currentUser")
        // Cases are tried in order. For example, id 7 with status "Active" starts at the dashboard
        // route built for 7, and id 7 with "Pending" starts at OTP verification for 7. Id 7 with
        // any other status, or id 0, falls through to the terms check: hasAcceptedTerms true gives
        // RegistrationStep1, false gives TermsAndConditions.
        when {
            currentUser == null -> null // No user loaded yet, show the splash
            // The !! assertions rely on the first branch having taken the null case. currentUser
            // is a delegated property, so Kotlin cannot smart-cast it.
            currentUser!!.id > 0 && currentUser!!.status == "Active" -> 
                Screen.Dashboard.createRoute(currentUser!!.id)
            currentUser!!.id > 0 && currentUser!!.status == "Pending" -> 
                Screen.OtpVerification.createRoute(currentUser!!.id)
            currentUser!!.hasAcceptedTerms -> // Terms accepted, skip to registration
                Screen.RegistrationStep1.route
            else -> 
                Screen.TermsAndConditions.route
        }
    }

    // The Box fills the screen with the same background color the splash uses, so the area behind
    // the graph matches it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MidnightIndigo)
    ) {
        
        // A null start route means no user has been emitted yet. Once it is non-null, NavHost is
        // created with that start destination, and the graph and its back stack persist through
        // user updates while the user stays non-null.
        if (startRoute == null) {
            // Visual splash
            AppSplashScreen()
        } else {
            NavHost(
                navController = navController,
                startDestination = startRoute,
                modifier = Modifier.fillMaxSize()
            ) {
                // Each destination wrapper is built with its dependencies, then invoked with this
                // composable's receiver scope and the back stack entry, which carries the parsed
                // route arguments.
                composable(Screen.TermsAndConditions.route) { entry ->
                    AppNavigationTermsAndConditions(authViewModel, navController)(this, entry)
                }

                // Like TermsAndConditions, RegistrationStep1 takes no route argument, so the
                // start-route branches can use its plain route.
                composable(Screen.RegistrationStep1.route) { entry ->
                    AppNavigationRegistrationStep1Content(authViewModel, navController)(this, entry)
                }

                // Registration steps 2 to 4, OTP, login and account sync
                composable(Screen.RegistrationStep2.route, arguments = listOf(navArgument("token") { type = NavType.StringType })) { entry ->
                    with(RegistrationStep2Destination(authViewModel, navController)) { Content(entry) }
                }
                // Registration routes from step 2 onward declare one string argument, token, which
                // the screen navigating here must fill into the route.
                composable(Screen.RegistrationStep3.route, arguments = listOf(navArgument("token") { type = NavType.StringType })) { entry ->
                    AppNavigationRegistrationStep3(authViewModel, navController)(this, entry)
                }
                composable(Screen.RegistrationNextOfKin.route, arguments = listOf(navArgument("token") { type = NavType.StringType })) { entry ->
                    AppNavigationRegistrationNextOfKin(authViewModel, navController)(this, entry)
                }
                composable(Screen.RegistrationEmployment.route, arguments = listOf(navArgument("token") { type = NavType.StringType })) { entry ->
                    AppNavigationRegistrationEmploymentDetails(authViewModel, navController)(this, entry)
                }
                composable(Screen.RegistrationStep4.route, arguments = listOf(navArgument("token") { type = NavType.StringType })) { entry ->
                    AppNavigationRegistrationStep4(authViewModel, navController)(this, entry)
                }
                // customerId is declared as IntType, so the value in the route must parse as an
                // Int for this destination to match.
                composable(Screen.OtpVerification.route, arguments = listOf(navArgument("customerId") { type = NavType.IntType })) { entry ->
                    AppNavigationOtpVerification(authViewModel, navController)(this, entry)
                }
                // Login takes no arguments and shares authViewModel with the registration and OTP
                // screens.
                composable(Screen.Login.route) { entry -> LoginDestination(authViewModel, navController)(this, entry) }
                // SyncLookup takes no arguments, while the SyncOtpVerification route that follows
                // needs both the customer id and the phone.
                composable(Screen.SyncLookup.route) { entry ->
                    with(SyncAccountDestination(authViewModel, navController)) { Content(entry) }
                }
                composable(
                    Screen.SyncOtpVerification.route,
                    arguments = listOf(
                        navArgument("customerId") { type = NavType.IntType },
                        navArgument("phone") { type = NavType.StringType }
                    )
                ) { entry -> SyncOtpVerificationDestination(authViewModel, navController)(this, entry) }

                // Dashboard
                composable(Screen.Dashboard.route, arguments = listOf(navArgument("customerId") { type = NavType.IntType })) { entry ->
                    AppNavigationDashboardContent(authViewModel, sessionManager, repository, navController, context, loanProductVM)(this, entry)
                }

                // Loan application
                // ApplicationDetail is registered twice; the later
                // registration (drafts reopen in the calculator) is the one that runs.
                composable(Screen.ApplicationDetail.route, arguments = listOf(navArgument("appId") { type = NavType.LongType })) { entry ->
                    ApplicationDetailDestination(loanProductVM, navController)(this, entry)
                }
                // ChooseProduct and the loan steps after it all receive the same loanProductVM
                // instance, since it was resolved once above the NavHost.
                composable(Screen.ChooseProduct.route) { entry ->
                    ChooseProductDestination(loanProductVM, navController)(this, entry)
                }
                composable(
                    Screen.ProductRequirements.route,
                    arguments = listOf(
                        navArgument("productId") { type = NavType.IntType },
                        navArgument("productName") { type = NavType.StringType }
                    )
                ) { entry -> ProductRequirementsDestination(loanProductVM, navController)(this, entry) }
                // Both ApplicationDetail registrations take appId as LongType and receive
                // loanProductVM and navController, so whichever wrapper runs gets the same
                // dependencies.
                composable(Screen.ApplicationDetail.route, arguments = listOf(navArgument("appId") { type = NavType.LongType })) { entry ->
                    ApplicationDetailCalculatorDestination(loanProductVM, navController)(this, entry)
                }
                // Every pricing input of the calculator travels in the route: rates and fees as
                // FloatType, method and basis values as strings. None has a default, so each must
                // be present and parseable when the route string is built.
                composable(
                    Screen.LoanCalculator.route,
                    arguments = listOf(
                        navArgument("productId") { type = NavType.IntType },
                        navArgument("productName") { type = NavType.StringType },
                        navArgument("rate") { type = NavType.FloatType },
                        navArgument("method") { type = NavType.StringType },
                        navArgument("pFee") { type = NavType.FloatType },
                        navArgument("pFeeBasis") { type = NavType.StringType },
                        navArgument("adminFee") { type = NavType.FloatType },
                        navArgument("insFee") { type = NavType.FloatType },
                        navArgument("penalty") { type = NavType.FloatType },
                        navArgument("pBasis") { type = NavType.StringType }
                    )
                ) { entry -> with(LoanCalculatorDestination(loanProductVM, navController)) { Content(entry) } }
                // The eligibility destination receives currentUserState, the State object rather
                // than its value. It therefore reads the user current at the moment it looks, not
                // the one in place when this lambda was created.
                composable(
                    Screen.EligibilityResults.route,
                    arguments = listOf(
                        navArgument("productId") { type = NavType.IntType },
                        navArgument("amount") { type = NavType.FloatType },
                        navArgument("months") { type = NavType.IntType },
                        navArgument("salary") { type = NavType.FloatType }
                    )
                ) { entry -> with(EligibilityResultsDestination(loanProductVM, currentUserState, navController)) { Content(entry) } }
                composable(Screen.LoanEmploymentDetails.route) { entry ->
                    with(LoanEmploymentDestination(loanProductVM, currentUserState, navController)) { Content(entry) }
                }
                composable(Screen.LoanNextOfKinDetails.route) { entry ->
                    LoanNextOfKinDestination(loanProductVM, currentUserState, navController)(this, entry)
                }
                composable(Screen.LoanPaymentDetails.route) { entry ->
                    ApplicationPaymentDetailsDestination(loanProductVM, navController, currentUserState)(this, entry)
                }
                composable(Screen.DocumentUpload.route) { entry ->
                    DocumentUploadDestination(loanProductVM, navController, currentUserState)(this, entry)
                }
                composable(
                    Screen.LoanApplicationReview.route,
                    arguments = listOf(
                        navArgument("appId") { type = NavType.LongType },
                        navArgument("customerId") { type = NavType.IntType }
                    )
                ) { entry -> ReviewApplicationDestination(loanProductVM, navController)(this, entry) }
                // This route is a literal string rather than a Screen constant and declares no
                // arguments. Its only inputs here are loanProductVM, navController and
                // currentUserState.
                composable("loan_otp_verification") { entry ->
                    LoanOtpVerificationDestination(loanProductVM, navController, currentUserState)(this, entry)
                }
                composable(Screen.LoanSuccess.route, arguments = listOf(navArgument("appId") { type = NavType.LongType })) { entry ->
                    LoanSuccessDestination(loanProductVM, currentUserState, navController)(this, entry)
                }

                // Salary advance
                composable(
                    Screen.SalaryAdvance.route,
                    arguments = listOf(
                        navArgument("productId") { type = NavType.IntType },
                        navArgument("minAmount") { type = NavType.FloatType },
                        navArgument("maxAmount") { type = NavType.FloatType },
                        navArgument("maxDays") { type = NavType.IntType },
                        navArgument("rate") { type = NavType.FloatType },
                        navArgument("rateType") { type = NavType.StringType }
                    )
                ) { entry -> with(SalaryAdvanceDestination(loanProductVM, navController, currentUserState)) { Content(entry) } }
                // Before an application id exists, the special-offer steps are keyed by productId,
                // amount and tenure; from document upload on, they are keyed by appId instead.
                composable(
                    Screen.SpecialOfferEmployment.route,
                    arguments = listOf(
                        navArgument("productId") { type = NavType.IntType },
                        navArgument("amount") { type = NavType.FloatType },
                        navArgument("tenure") { type = NavType.IntType }
                    )
                ) { entry -> with(SpecialOfferEmploymentDestination(loanProductVM, navController, currentUserState)) { Content(entry) } }
                composable(
                    Screen.SpecialOfferNextOfKin.route,
                    arguments = listOf(
                        navArgument("productId") { type = NavType.IntType },
                        navArgument("amount") { type = NavType.FloatType },
                        navArgument("tenure") { type = NavType.IntType }
                    )
                ) { entry -> with(SpecialOfferNextOfKinDestination(loanProductVM, navController, currentUserState)) { Content(entry) } }
                composable(Screen.SpecialOfferDocumentUpload.route, arguments = listOf(navArgument("appId") { type = NavType.LongType })) { entry ->
                    with(SpecialOfferDocumentUploadDestination(loanProductVM, navController)) { Content(entry) }
                }
                composable(Screen.SpecialOfferReview.route, arguments = listOf(navArgument("appId") { type = NavType.LongType })) { entry ->
                    SpecialOfferReviewDestination(loanProductVM, navController, currentUserState)(this, entry)
                }
                composable(
                    Screen.SpecialOfferOtp.route,
                    arguments = listOf(
                        navArgument("appId") { type = NavType.LongType },
                        navArgument("customerId") { type = NavType.IntType }
                    )
                ) { entry -> SpecialOfferOtpDestination(loanProductVM, navController)(this, entry) }

                // Repayment, payout, history and support
                composable(
                    Screen.PaymentMethodSelection.route,
                    arguments = listOf(
                        navArgument("customerId") { type = NavType.IntType },
                        navArgument("outstandingAmount") { type = NavType.FloatType },
                        navArgument("customerPhone") { type = NavType.StringType },
                        navArgument("productId") { type = NavType.IntType },
                        navArgument("tenure") { type = NavType.IntType },
                        navArgument("loanNumber") { type = NavType.StringType }
                    )
                ) { entry -> PaymentMethodSelectionDestination(navController)(this, entry) }
                // PaymentDetails is the only repayment route given repaymentViewModel, the same
                // instance RepaymentProcessing below reads. Whatever state it leaves in that view
                // model is what the processing screen sees, without passing it through the route.
                composable(
                    Screen.PaymentDetails.route,
                    arguments = listOf(
                        navArgument("customerId") { type = NavType.IntType },
                        navArgument("method") { type = NavType.StringType },
                        navArgument("outstandingAmount") { type = NavType.FloatType },
                        navArgument("customerPhone") { type = NavType.StringType },
                        navArgument("loanNumber") { type = NavType.StringType }
                    )
                ) { entry -> PaymentDetailsDestination(navController, repaymentViewModel)(this, entry) }
                // RepaymentProcessing declares no route arguments; its only input is the shared
                // repaymentViewModel.
                composable(Screen.RepaymentProcessing.route) {
                    com.lorbetix.financecore.ui.screens.RepaymentProcessingScreen(
                        viewModel = repaymentViewModel,
                        onSuccess = {
                            navController.navigate(Screen.Dashboard.createRoute(currentUserState.value?.id ?: 0)) {
                                // popUpTo(0) with inclusive clears the back stack before the
                                // dashboard is pushed, so Back from the dashboard has none of the
                                // payment flow to return to. The customer id is read from the
                                // State when onSuccess fires and falls back to 0 when no user is
                                // loaded.
                                popUpTo(0) { inclusive = true }
                            }
                        },
                        onCancel = { navController.popBackStack() }
                    )
                }
                // Disbursement receives authViewModel rather than loanProductVM, together with the
                // user State.
                composable(
                    Screen.DisbursementDetails.route,
                    arguments = listOf(
                        navArgument("method") { type = NavType.StringType },
                        navArgument("amount") { type = NavType.FloatType },
                        navArgument("phone") { type = NavType.StringType },
                        navArgument("tenure") { type = NavType.IntType },
                        navArgument("productId") { type = NavType.IntType }
                    )
                ) { entry -> DisbursementDetailsDestination(authViewModel, navController, currentUserState)(this, entry) }
                // History is given the repository directly instead of a view model.
                composable(Screen.History.route, arguments = listOf(navArgument("customerId") { type = NavType.IntType })) { entry ->
                    TransactionHistoryDestination(repository, navController)(this, entry)
                }
                // Support needs nothing but the controller.
                composable(Screen.Support.route) { entry -> SupportDestination(navController)(this, entry) }
            }
        }
    }
}

@Composable
fun AppSplashScreen() {
    // Both Animatables are remembered so their progress survives recomposition. Alpha starts fully
    // transparent and scale starts at 80% size.
    val alpha = remember { androidx.compose.animation.core.Animatable(0f) }
    val scale = remember { androidx.compose.animation.core.Animatable(0.8f) }

    // Keyed on Unit, the effect runs once when the splash enters composition and is cancelled when
    // it leaves, which happens as soon as a start route exists. The two launch calls run the 1000
    // ms fade and the medium-bouncy spring to full size together; if awaited in sequence, the
    // scale would start only after the fade ends.
    LaunchedEffect(Unit) {
        launch { alpha.animateTo(1f, animationSpec = androidx.compose.animation.core.tween(1000)) }
        launch { scale.animateTo(1f, animationSpec = androidx.compose.animation.core.spring(dampingRatio = androidx.compose.animation.core.Spring.DampingRatioMediumBouncy)) }
    }

    Box(
        modifier = Modifier.fillMaxSize().background(MidnightIndigo),
        contentAlignment = Alignment.Center
    ) {
        // graphicsLayer applies scale and alpha at draw time, so the text's layout size stays the
        // same while it grows.
        Text(
            text = "AcmeLend",
            modifier = Modifier.graphicsLayer(
                scaleX = scale.value,
                scaleY = scale.value,
                alpha = alpha.value
            ),
            color = Color.White,
            style = MaterialTheme.typography.headlineLarge.copy(
                fontWeight = androidx.compose.ui.text.font.FontWeight.ExtraBold,
                letterSpacing = 4.sp
            )
        )
    }
}

/**
 * Each item takes its route string from Screen rather than its own literal. Tracker and History
 * share the List icon and differ only in route and label.
 */
sealed class BottomNavItem(val route: String, val icon: androidx.compose.ui.graphics.vector.ImageVector, val label: String) {
    object Dashboard : BottomNavItem(Screen.Dashboard.route, androidx.compose.material.icons.Icons.Default.Home, "Dashboard")
    object Tracker : BottomNavItem(Screen.Tracker.route, androidx.compose.material.icons.Icons.Default.List, "Tracker")
    object History : BottomNavItem(Screen.History.route, androidx.compose.material.icons.Icons.Default.List, "History")
    object Support : BottomNavItem(Screen.Support.route, androidx.compose.material.icons.Icons.Default.Info, "Support")
}
