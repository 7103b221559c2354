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
import com.lorbetix.financecore.utils.SessionManager
import com.lorbetix.financecore.viewmodels.AuthViewModel
import com.lorbetix.financecore.viewmodels.AuthViewModelFactory
import com.lorbetix.financecore.viewmodels.LoanProductViewModel
import com.lorbetix.financecore.viewmodels.LoanProductViewModelFactory
import com.lorbetix.financecore.viewmodels.RepaymentViewModel
import com.lorbetix.financecore.viewmodels.RepaymentViewModelFactory
import kotlinx.coroutines.launch

/**
 * Each route string is a pattern, and every {name} in it must match a navArgument name in the
 * composable registered for it. The createRoute helpers fill the placeholders by position, so the
 * order of their parameters has to follow the order of the placeholders.
 */
sealed class Screen(val route: String) {
    object TermsAndConditions : Screen("terms_and_conditions")
    object Splash : Screen("splash")
    object RegistrationStep1 : Screen("registration_step_1")
    object SyncLookup : Screen("sync_lookup")
    object SyncOtpVerification : Screen("sync_otp_verification/{customerId}/{phone}") {
        /**
         * Values are inserted as they are, with no encoding, so each value must fit in one path
         * segment. For example, customerId 12 gives "sync_otp_verification/12/<phone>".
         */
        fun createRoute(customerId: Int, phone: String) =
            "sync_otp_verification/$customerId/$phone"
    }
    object RegistrationStep2 : Screen("registration_step_2/{token}") {
        fun createRoute(token: String) = "registration_step_2/$token"
    }
    object RegistrationStep3 : Screen("registration_step_3/{token}") {
        fun createRoute(token: String) = "registration_step_3/$token"
    }
    object RegistrationNextOfKin : Screen("registration_next_of_kin/{token}") {
        fun createRoute(token: String) = "registration_next_of_kin/$token"
    }
    object RegistrationEmployment : Screen("registration_employment/{token}") {
        fun createRoute(token: String) = "registration_employment/$token"
    }
    object RegistrationStep4 : Screen("registration_step_4/{token}") {
        fun createRoute(token: String) = "registration_step_4/$token"
    }
    object OtpVerification : Screen("otp_verification/{customerId}") {
        fun createRoute(customerId: Int) = "otp_verification/$customerId"
    }
    object Login : Screen("login")
    object Dashboard : Screen("dashboard/{customerId}") {
        fun createRoute(customerId: Int) = "dashboard/$customerId"
    }
    object SalaryAdvance : Screen("salary_advance/{productId}/{minAmount}/{maxAmount}/{maxDays}/{rate}/{rateType}") {
        /**
         * Floats are written with Kotlin's toString, so min = 5000f gives "5000.0". A call with id
         * 3, min 5000f, max 20000f, days 30 and rate 2.5f yields
         * "salary_advance/3/5000.0/20000.0/30/2.5/<rateType>". FloatType parses these segments
         * back.
         */
        fun createRoute(id: Int, min: Float, max: Float, days: Int, rate: Float, rateType: String) =
            "salary_advance/$id/$min/$max/$days/$rate/$rateType"
    }
    object SpecialOfferEmployment : Screen("special_offer_employment/{productId}/{amount}/{tenure}") {
        fun createRoute(productId: Int, amount: Float, tenure: Int) = "special_offer_employment/$productId/$amount/$tenure"
    }
    object SpecialOfferNextOfKin : Screen("special_offer_next_of_kin/{productId}/{amount}/{tenure}") {
        fun createRoute(productId: Int, amount: Float, tenure: Int) = "special_offer_next_of_kin/$productId/$amount/$tenure"
    }
    object SpecialOfferDocumentUpload : Screen("special_offer_document_upload/{appId}") {
        fun createRoute(appId: Long) = "special_offer_document_upload/$appId"
    }
    object SpecialOfferReview : Screen("special_offer_review/{appId}") {
        fun createRoute(appId: Long) = "special_offer_review/$appId"
    }

    object SpecialOfferOtp : Screen("special_offer_otp/{appId}/{customerId}") {
        fun createRoute(appId: Long, customerId: Int) = "special_offer_otp/$appId/$customerId"
    }

    /**
     * These routes have no createRoute helper. Callers build the path themselves and must keep the
     * placeholder order shown.
     */
    object Splash_to_Dashboard : Screen("splash_to_dashboard/{customerId}")
    object Splash_to_Registration_Step2 : Screen("splash_to_registration_step2/{token}")
    object Splash_to_Registration_Step3 : Screen("splash_to_registration_step3/{token}")
    object Splash_to_Registration_Step4 : Screen("splash_to_registration_step4/{token}")
    /**
     * Six placeholders; callers must supply them in exactly this order, matching the argument
     * types declared in the NavHost: Int, Float, String, Int, Int, String.
     */
    object PaymentMethodSelection : Screen("payment_method_selection/{customerId}/{outstandingAmount}/{customerPhone}/{productId}/{tenure}/{loanNumber}")
    object PaymentDetails : Screen("payment_details/{customerId}/{method}/{outstandingAmount}/{customerPhone}/{loanNumber}")

    object DisbursementDetails : Screen("disbursement_details/{method}/{amount}/{phone}/{tenure}/{productId}")

    object ApplicationDetail : Screen("application_detail/{appId}") {
        fun createRoute(id: Long) = "application_detail/$id"
    }

    object ChooseProduct : Screen("choose_product")
    object ProductRequirements : Screen("product_requirements/{productId}/{productName}") {
        fun createRoute(id: Int, name: String) = "product_requirements/$id/$name"
    }
    object LoanCalculator : Screen("loan_calculator/{productId}/{productName}/{rate}/{method}/{pFee}/{pFeeBasis}/{adminFee}/{insFee}/{penalty}/{pBasis}") {
        /**
         * Parameter names differ from the placeholder names, so only order links them: rateType
         * fills {method}, processingFee fills {pFee}, processingFeeBasis fills {pFeeBasis},
         * insuranceFee fills {insFee}, penaltyRate fills {penalty} and penaltyBasis fills
         * {pBasis}. Only penaltyBasis is URL-encoded with UTF-8; the other values go in as they
         * are.
         */
        fun createRoute(id: Int, name: String, rate: Float, rateType: String, processingFee: Float, processingFeeBasis: String, adminFee: Float, insuranceFee: Float, penaltyRate: Float, penaltyBasis: String) = 
            "loan_calculator/$id/$name/$rate/$rateType/$processingFee/$processingFeeBasis/$adminFee/$insuranceFee/$penaltyRate/${java.net.URLEncoder.encode(penaltyBasis, "UTF-8")}"
    }
    object EligibilityResults : Screen("eligibility_results/{productId}/{amount}/{months}/{salary}") {
        fun createRoute(id: Int, amount: Float, months: Int, salary: Float) = "eligibility_results/$id/$amount/$months/$salary"
    }
    object LoanEmploymentDetails : Screen("loan_employment_details")
    object LoanNextOfKinDetails : Screen("loan_next_of_kin_details")
    object LoanPaymentDetails : Screen("loan_payment_details")
    object DocumentUpload : Screen("document_upload")
    object LoanApplicationReview : Screen("loan_application_review/{appId}/{customerId}"){
        fun createRoute(appId: Long, customerId: Int) = "loan_application_review/$appId/$customerId"
    }
    object LoanOtpVerification : Screen("loan_otp_verification/{appId}/{customerId}") {
        fun createRoute(appId: Long, customerId: Int) = "loan_otp_verification/$appId/$customerId"
    }
    object LoanSuccess : Screen("loan_success/{appId}") {
        fun createRoute(appId: Long) = "loan_success/$appId"
    }

    object Support : Screen("support")
    object Tracker : Screen("tracker/{customerId}") {
        fun createRoute(customerId: Int) = "tracker/$customerId"
    }
    object History : Screen("history/{customerId}") {
        fun createRoute(customerId: Int) = "history/$customerId"
    }
}

@Composable
fun AppNavigation(navController: androidx.navigation.NavHostController = rememberNavController()) {
    val context = LocalContext.current
    // remember keeps the database, session manager and repository across recompositions, so they
    // are built once while this composable stays in composition.
    val database = remember { AppDatabase.getDatabase(context) }
    val sessionManager = remember { SessionManager(context) }
    
    // One repository is shared by the three ViewModel factories and by the Dashboard and History
    // screens, which receive it directly.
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
    val repaymentViewModel: RepaymentViewModel = viewModel(factory = RepaymentViewModelFactory(repository))
    val loanProductVM: LoanProductViewModel = viewModel(factory = LoanProductViewModelFactory(repository))

    // Observe the authentication state reactively (Source of Truth)
    val currentUser by authViewModel.currentUser.collectAsState(initial = null)

    // Determine where to start: 
    val startRoute = remember(currentUser) {
        android.util.Log.d("AppNav", "Evaluating startRoute. CurrentUser: $currentUser")
        when {
            // While the flow has emitted nothing, or keeps emitting null, startRoute stays null
            // and only the splash is shown.
            currentUser == null -> null // No user loaded yet, show the splash
            // Null was already handled by the first branch, so the !! reads below do not see null.
            currentUser!!.id > 0 && currentUser!!.status == "Active" -> 
                Screen.Dashboard.createRoute(currentUser!!.id)
            currentUser!!.id > 0 && currentUser!!.status == "Pending" -> 
                Screen.OtpVerification.createRoute(currentUser!!.id)
            // Reached when the id is 0 or less, or when the status is not recognised.
            currentUser!!.hasAcceptedTerms -> // Terms accepted, skip to registration
                Screen.RegistrationStep1.route
            else -> 
                Screen.TermsAndConditions.route
        }
    }

    // Same colour as the splash background, so switching from the splash to the NavHost shows no
    // change of backdrop.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF1A237E))
    ) {
        
        // NavHost is only composed once a start route exists. If currentUser becomes null again,
        // the whole NavHost leaves composition and the splash returns.
        if (startRoute == null) {
            // Visual splash
            AppSplashScreen()
        } else {
            NavHost(
                navController = navController,
                startDestination = startRoute,
                modifier = Modifier.fillMaxSize()
            ) {
                composable(Screen.TermsAndConditions.route) {
                    com.lorbetix.financecore.ui.screens.TermsAndConditionsScreen(
                        authViewModel = authViewModel,
                        navController = navController
                    )
                }

                composable(Screen.RegistrationStep1.route) {
                    RegistrationStep1Screen(
                        authViewModel = authViewModel,
                        navController = navController
                    )
                }
                
                composable(Screen.SyncLookup.route) {
                    com.lorbetix.financecore.ui.screens.SyncLookupScreen(
                        authViewModel = authViewModel,
                        navController = navController
                    )
                }

                // IntType parses the {customerId} segment as an Int, so the path must carry digits
                // there. StringType takes the {phone} segment as given.
                composable(
                    route = Screen.SyncOtpVerification.route,
                    arguments = listOf(
                        navArgument("customerId") { type = NavType.IntType },
                        navArgument("phone") { type = NavType.StringType }
                    )
                ) {
                    com.lorbetix.financecore.ui.screens.SyncOtpVerificationScreen(
                        authViewModel = authViewModel,
                        navController = navController
                    )
                }

                // Every registration step from here on carries the same {token} argument as a
                // String.
                composable(
                    route = Screen.RegistrationStep2.route,
                    arguments = listOf(navArgument("token") { type = NavType.StringType })
                ) {
                    RegistrationStep2Screen(
                        authViewModel = authViewModel,
                        navController = navController
                    )
                }

                composable(
                    route = Screen.RegistrationStep3.route,
                    arguments = listOf(navArgument("token") { type = NavType.StringType })
                ) {
                    RegistrationStep3Screen(
                        authViewModel = authViewModel,
                        navController = navController
                    )
                }

                composable(
                    route = Screen.RegistrationNextOfKin.route,
                    arguments = listOf(navArgument("token") { type = NavType.StringType })
                ) {
                    RegistrationNextOfKinScreen(
                        authViewModel = authViewModel,
                        navController = navController
                    )
                }

                composable(
                    route = Screen.RegistrationEmployment.route,
                    arguments = listOf(navArgument("token") { type = NavType.StringType })
                ) {
                    RegistrationEmploymentScreen(
                        authViewModel = authViewModel,
                        navController = navController
                    )
                }

                composable(
                    route = Screen.RegistrationStep4.route,
                    arguments = listOf(navArgument("token") { type = NavType.StringType })
                ) {
                    RegistrationStep4Screen(
                        authViewModel = authViewModel,
                        navController = navController
                    )
                }

                composable(
                    route = Screen.OtpVerification.route,
                    arguments = listOf(navArgument("customerId") { type = NavType.IntType })
                ) {
                    OtpVerificationScreen(
                        authViewModel = authViewModel,
                        navController = navController
                    )
                }

                // Besides the shared auth ViewModel, Dashboard gets the session manager,
                // repository and context directly.
                composable(
                    route = Screen.Dashboard.route,
                    arguments = listOf(navArgument("customerId") { type = NavType.IntType })
                ) {
                    com.lorbetix.financecore.ui.screens.DashboardScreen(
                        authViewModel = authViewModel,
                        sessionManager = sessionManager,
                        repository = repository,
                        navController = navController,
                        context = context
                    )
                }

                // Argument types mirror SalaryAdvance.createRoute: Int for id and days, Float for
                // the amounts and rate, String for rateType.
                composable(
                    route = Screen.SalaryAdvance.route,
                    arguments = listOf(
                        navArgument("productId") { type = NavType.IntType },
                        navArgument("minAmount") { type = NavType.FloatType },
                        navArgument("maxAmount") { type = NavType.FloatType },
                        navArgument("maxDays") { type = NavType.IntType },
                        navArgument("rate") { type = NavType.FloatType },
                        navArgument("rateType") { type = NavType.StringType }
                    )
                ) {
                    // currentUser is passed as its current value. It can still be null here if the
                    // user flow emits null after start-up.
                    com.lorbetix.financecore.ui.screens.loans.SalaryAdvanceScreen(
                        viewModel = loanProductVM,
                        navController = navController,
                        currentUser = currentUser
                    )
                }

                composable(
                    route = Screen.SpecialOfferEmployment.route,
                    arguments = listOf(
                        navArgument("productId") { type = NavType.IntType },
                        navArgument("amount") { type = NavType.FloatType },
                        navArgument("tenure") { type = NavType.IntType }
                    )
                ) {
                    com.lorbetix.financecore.ui.screens.loans.SpecialOfferEmploymentScreen(
                        viewModel = loanProductVM,
                        navController = navController,
                        currentUser = currentUser
                    )
                }

                composable(
                    route = Screen.SpecialOfferNextOfKin.route,
                    arguments = listOf(
                        navArgument("productId") { type = NavType.IntType },
                        navArgument("amount") { type = NavType.FloatType },
                        navArgument("tenure") { type = NavType.IntType }
                    )
                ) {
                    com.lorbetix.financecore.ui.screens.loans.SpecialOfferNextOfKinScreen(
                        viewModel = loanProductVM,
                        navController = navController,
                        currentUser = currentUser
                    )
                }

                // appId is declared as LongType, matching the Long parameter of
                // SpecialOfferDocumentUpload.createRoute.
                composable(
                    route = Screen.SpecialOfferDocumentUpload.route,
                    arguments = listOf(
                        navArgument("appId") { type = NavType.LongType }
                    )
                ) {
                    com.lorbetix.financecore.ui.screens.loans.SpecialOfferDocumentUploadScreen(
                        viewModel = loanProductVM,
                        navController = navController
                    )
                }

                composable(
                    route = Screen.SpecialOfferReview.route,
                    arguments = listOf(
                        navArgument("appId") { type = NavType.LongType }
                    )
                ) {
                    com.lorbetix.financecore.ui.screens.loans.SpecialOfferReviewScreen(
                        viewModel = loanProductVM,
                        navController = navController,
                        currentUser = currentUser
                    )
                }

                composable(
                    route = Screen.SpecialOfferOtp.route,
                    arguments = listOf(
                        navArgument("appId") { type = NavType.LongType },
                        navArgument("customerId") { type = NavType.IntType }
                    )
                ) {
                    com.lorbetix.financecore.ui.screens.SpecialOfferOtpScreen(
                        viewModel = loanProductVM,
                        navController = navController
                    )
                }


                // This screen receives only the NavController; its six route arguments are
                // declared here with their types.
                composable(
                    route = Screen.PaymentMethodSelection.route,
                    arguments = listOf(
                        navArgument("customerId") { type = NavType.IntType },
                        navArgument("outstandingAmount") { type = NavType.FloatType },
                        navArgument("customerPhone") { type = NavType.StringType },
                        navArgument("productId") { type = NavType.IntType },
                        navArgument("tenure") { type = NavType.IntType },
                        navArgument("loanNumber") { type = NavType.StringType }
                    )
                ) {
                    com.lorbetix.financecore.ui.screens.PaymentMethodSelectionScreen(
                        navController = navController
                    )
                }

                // Unlike PaymentMethodSelection, this screen also gets the shared repayment
                // ViewModel.
                composable(
                    route = Screen.PaymentDetails.route,
                    arguments = listOf(
                        navArgument("customerId") { type = NavType.IntType },
                        navArgument("method") { type = NavType.StringType },
                        navArgument("outstandingAmount") { type = NavType.FloatType },
                        navArgument("customerPhone") { type = NavType.StringType },
                        navArgument("loanNumber") { type = NavType.StringType }
                    )
                ) {
                    com.lorbetix.financecore.ui.screens.PaymentDetailsScreen(
                        navController = navController,
                        viewModel = repaymentViewModel
                    )
                }

                // The argument order here is method, amount, phone, tenure, productId, which is
                // not the order used by PaymentMethodSelection.
                composable(
                    route = Screen.DisbursementDetails.route,
                    arguments = listOf(
                        navArgument("method") { type = NavType.StringType },
                        navArgument("amount") { type = NavType.FloatType },
                        navArgument("phone") { type = NavType.StringType },
                        navArgument("tenure") { type = NavType.IntType },
                        navArgument("productId") { type = NavType.IntType }
                    )
                ) {
                    com.lorbetix.financecore.ui.screens.DisbursementDetailsScreen(
                        authViewModel = authViewModel,
                        navController = navController,
                        currentUser = currentUser
                    )
                }


                composable(
                    route = Screen.ApplicationDetail.route,
                    arguments = listOf(navArgument("appId") { type = NavType.LongType })
                ) {
                    com.lorbetix.financecore.ui.screens.ApplicationDetailScreen(
                        viewModel = loanProductVM,
                        navController = navController
                    )
                }

                composable(Screen.ChooseProduct.route) {
                    com.lorbetix.financecore.ui.screens.loans.ChooseProductScreen(
                        viewModel = loanProductVM,
                        navController = navController
                    )
                }

                composable(
                    route = Screen.ProductRequirements.route,
                    arguments = listOf(
                        navArgument("productId") { type = NavType.IntType },
                        navArgument("productName") { type = NavType.StringType }
                    )
                ) {
                    com.lorbetix.financecore.ui.screens.loans.ProductRequirementsScreen(
                        viewModel = loanProductVM,
                        navController = navController
                    )
                }

                composable(
                    route = Screen.ApplicationDetail.route,
                    arguments = listOf(navArgument("appId") { type = NavType.LongType })
                ) {
                    com.lorbetix.financecore.ui.screens.loans.ApplicationDetailScreen(
                        viewModel = loanProductVM,
                        navController = navController
                    )
                }

                // Declared types must match what createRoute writes: Float for rate, pFee,
                // adminFee, insFee and penalty, and String for the name and basis fields.
                composable(
                    route = Screen.LoanCalculator.route,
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
                ) {
                    com.lorbetix.financecore.ui.screens.loans.LoanCalculatorScreen(
                        viewModel = loanProductVM,
                        navController = navController
                    )
                }

                // months is IntType and salary is FloatType, so createRoute's Float salary arrives
                // with a decimal point, for example "45000.0".
                composable(
                    route = Screen.EligibilityResults.route,
                    arguments = listOf(
                        navArgument("productId") { type = NavType.IntType },
                        navArgument("amount") { type = NavType.FloatType },
                        navArgument("months") { type = NavType.IntType },
                        navArgument("salary") { type = NavType.FloatType }
                    )
                ) {
                    com.lorbetix.financecore.ui.screens.loans.EligibilityResultsScreen(
                        viewModel = loanProductVM,
                        currentUser = currentUser,
                        navController = navController
                    )
                }

                // These loan-detail routes have no path arguments; the screens depend on the
                // shared loanProductVM and currentUser for their data.
                composable(Screen.LoanEmploymentDetails.route) {
                    com.lorbetix.financecore.ui.screens.loans.LoanEmploymentDetailsScreen(
                        viewModel = loanProductVM,
                        currentUser = currentUser,
                        navController = navController
                    )
                }

                composable(Screen.LoanNextOfKinDetails.route) {
                    com.lorbetix.financecore.ui.screens.loans.LoanNextOfKinDetailsScreen(
                        viewModel = loanProductVM,
                        currentUser = currentUser,
                        navController = navController
                    )
                }

                composable(Screen.LoanPaymentDetails.route) {
                    com.lorbetix.financecore.ui.screens.loans.LoanPaymentDetailsScreen(
                        viewModel = loanProductVM,
                        currentUser = currentUser,
                        navController = navController
                    )
                }

                composable(Screen.DocumentUpload.route) {
                    com.lorbetix.financecore.ui.screens.loans.DocumentUploadScreen(
                        viewModel = loanProductVM,
                        navController = navController,
                        currentUser = currentUser
                    )
                }

                // Both IDs are required path segments: appId is a Long, customerId an Int.
                composable(
                    route = Screen.LoanApplicationReview.route,
                    arguments = listOf(
                        navArgument("appId") { type = NavType.LongType },
                        navArgument("customerId") { type = NavType.IntType }
                    )
                ) {
                    com.lorbetix.financecore.ui.screens.loans.LoanApplicationReviewScreen(
                        viewModel = loanProductVM,
                        navController = navController
                    )
                }

                composable(
                    route = "loan_otp_verification"
                ) {
                    com.lorbetix.financecore.ui.screens.loans.LoanOtpVerificationScreen(
                        viewModel = loanProductVM,
                        navController = navController,
                        currentUser = currentUser
                    )
                }

                composable(
                    route = Screen.LoanSuccess.route,
                    arguments = listOf(navArgument("appId") { type = NavType.LongType })
                ) {
                    com.lorbetix.financecore.ui.screens.loans.LoanSuccessScreen(
                        viewModel = loanProductVM,
                        customer = currentUser,
                        navController = navController
                    )
                }

                // A literal string equal to Screen.Support.route.
                composable("support") {
                    com.lorbetix.financecore.ui.screens.SupportScreen(navController = navController)
                }


                composable(Screen.Login.route) {
                    com.lorbetix.financecore.ui.screens.LoginScreen(
                        authViewModel = authViewModel,
                        navController = navController
                    )
                }
                

                // History is given the repository directly rather than a ViewModel.
                composable(
                    route = Screen.History.route,
                    arguments = listOf(navArgument("customerId") { type = NavType.IntType })
                ) {
                    com.lorbetix.financecore.ui.screens.HistoryScreen(
                        repository = repository,
                        navController = navController
                    )
                }
            }
        }
    }
}

/**
 * Shown while the current user has not been loaded. It fades the title in over 1000 ms and springs
 * its scale from 0.8 up to 1.
 */
@Composable
fun AppSplashScreen() {
    val alpha = remember { androidx.compose.animation.core.Animatable(0f) }
    val scale = remember { androidx.compose.animation.core.Animatable(0.8f) }

    // LaunchedEffect(Unit) runs once each time the splash enters composition. The two launch calls
    // make the fade and the scale run at the same time rather than one after the other.
    LaunchedEffect(Unit) {
        launch { alpha.animateTo(1f, animationSpec = androidx.compose.animation.core.tween(1000)) }
        // A medium-bouncy spring slightly overshoots 1 before settling, so the title briefly grows
        // past full size.
        launch { scale.animateTo(1f, animationSpec = androidx.compose.animation.core.spring(dampingRatio = androidx.compose.animation.core.Spring.DampingRatioMediumBouncy)) }
    }

    Box(
        modifier = Modifier.fillMaxSize().background(Color(0xFF1A237E)),
        contentAlignment = Alignment.Center
    ) {
        // The graphicsLayer values are read from the Animatables, so each animation frame updates
        // the text's scale and alpha.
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
 * Each route is copied from a Screen pattern, so it still holds placeholders such as
 * "dashboard/{customerId}". Navigating to a concrete screen needs the matching createRoute.
 */
sealed class BottomNavItem(val route: String, val icon: androidx.compose.ui.graphics.vector.ImageVector, val label: String) {
    object Dashboard : BottomNavItem(Screen.Dashboard.route, androidx.compose.material.icons.Icons.Default.Home, "Dashboard")
    /**
     * Tracker and History use the same List icon and differ only by label and route.
     */
    object Tracker : BottomNavItem(Screen.Tracker.route, androidx.compose.material.icons.Icons.Default.List, "Tracker")
    object History : BottomNavItem(Screen.History.route, androidx.compose.material.icons.Icons.Default.List, "History")
    object Support : BottomNavItem(Screen.Support.route, androidx.compose.material.icons.Icons.Default.Info, "Support")
}
