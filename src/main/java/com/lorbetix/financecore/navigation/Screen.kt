/*
 * Every navigation destination is a singleton under one sealed base, and each holds a route
 * pattern whose brace placeholders name its path or query arguments. Destinations with arguments
 * pair that pattern with a createRoute builder that fills the same placeholders in the same order
 * to give the concrete path to navigate to. Destinations without arguments are navigated by their
 * route string alone. Every Double argument is turned into a Float before it goes into the text,
 * so numeric segments read like "250.5". A pattern and its builder must change together, or the
 * built path will no longer match.
 */
package com.lorbetix.financecore.navigation

// --- Screen Route Definition (Type-Safe Sealed Class) ---
sealed class Screen(val route: String) {
    

    object SyncLookup : Screen("sync/lookup")

    /**
     * Dedicated OTP Verification screen for the Sync Flow.
     */
    object SyncOtpVerification : Screen("sync/otp/{customerId}/{phone}") {
        /**
         * Phone goes in as its own path segment after the id, so createRoute(42, "123") gives
         * "sync/otp/42/123".
         */
        fun createRoute(customerId: Int, phone: String) = "sync/otp/$customerId/$phone"
    }
    
    /** Registration step 1. */
    object RegistrationStep1 : Screen("registration/step1")
    /**
     * Takes no arguments and sits outside the "registration/" prefix, so it is reached by this
     * exact string.
     */
    object DocumentUpload : Screen("document_upload")
    object TermsAndConditions : Screen("registration/terms")
    /** Registration step 2. - REQUIRES TOKEN */
    object RegistrationStep2 : Screen(route = "registration/step2/{token}") {
        /**
         * The token fills one path segment; createRoute("t1") gives "registration/step2/t1". Steps
         * 3, 4, employment and next of kin build their paths the same way.
         */
        fun createRoute(token: String) = "registration/step2/$token"
    }
    /** Registration step 3. - REQUIRES TOKEN */
    object RegistrationStep3 : Screen(route = "registration/step3/{token}") {
        fun createRoute(token: String) = "registration/step3/$token"
    }
    /** Registration step 4. - REQUIRES TOKEN */
    object RegistrationStep4 : Screen(route = "registration/step4/{token}") {
        fun createRoute(token: String) = "registration/step4/$token"
    }
    /** Registration employment details. - REQUIRES TOKEN */
    object RegistrationEmployment : Screen(route = "registration/employment/{token}") {
        // Helper function needed for type-safe navigation to this parameterized route
        fun createRoute(token: String) = "registration/employment/$token"
    }
    /**
     * Unlike the nearby registration steps, this one is keyed by the numeric customer id rather
     * than a token.
     */
    object OtpVerification : Screen("registration/otp/{customerId}") {
        fun createRoute(customerId: Int) = "registration/otp/$customerId"
    }
    object RegistrationNextOfKin : Screen("registration/nok/{token}") {
        fun createRoute(token: String) = "registration/nok/$token"
    }

    /** Login Screen. */
    object Login : Screen("login")
    object ForgotPassword : Screen("forgot_password")
    /**
     * Dashboard, History and Tracker each take only the Int customer id as their single path
     * segment.
     */
    object Dashboard : Screen("dashboard/{customerId}") {
        fun createRoute(customerId: Int) = "dashboard/$customerId"
    }
    object History : Screen("history/{customerId}") {
        fun createRoute(customerId: Int) = "history/$customerId"
    }
    object ChooseProduct : Screen("choose_product")
    object ProductRequirements : Screen("product_requirements/{productId}/{productName}") {
        /**
         * The product name is inserted as given as the second path segment, after the numeric id.
         */
        fun createRoute(productId: Int, productName: String) = "product_requirements/$productId/$productName"
    }
    object LoanApplication: Screen(
        route = "loan_application?" +
                "productId={productId}&minAmount={minAmount}&maxAmount={maxAmount}&maxDays={maxDays}&rate={rate}&rateType={rateType}"
    ) {
        /**
         * Null inputs get fallbacks before formatting: productId becomes -1, and the amounts, days
         * and rate become 0. So createRoute(null, 1000.0, null, 30, 12.5, "flat") gives
         * "loan_application?productId=-1&minAmount=1000.0&maxAmount=0.0&maxDays=30&rate=12.5&rateType=flat".
         * rateType is non-null and has no fallback.
         */
        fun createRoute(productId: Int?, minAmount: Double?, maxAmount: Double?, maxDays: Int?, rate: Double?, rateType: String): String {
            val id = productId ?: -1
            val min = minAmount?.toFloat() ?: 0f
            val max = maxAmount?.toFloat() ?: 0f
            val days = maxDays ?: 0
            val r = rate?.toFloat() ?: 0f
            return "loan_application?" +
                    "productId=$id&minAmount=$min&maxAmount=$max&maxDays=$days&rate=$r&rateType=$rateType"
        }
    }
    object SalaryAdvance : Screen(
        // 1. The route string must explicitly define these parameters
        route = "salary_advance?" +
                "productId={productId}&minAmount={minAmount}&maxAmount={maxAmount}&maxDays={maxDays}&rate={rate}&rateType={rateType}"
    ) {
        // 2. The helper function must accept these parameters
        fun createRoute(productId: Int, minAmount: Double, maxAmount: Double, maxDays: Int, rate: Double, rateType: String): String {
            // Doubles are passed as floats in the URL
            val min = minAmount.toFloat()
            val max = maxAmount.toFloat()
            val r = rate.toFloat()

            // 3. The returned string must match the structure defined in the route above
            return "salary_advance?" +
                    "productId=$productId&minAmount=$min&maxAmount=$max&maxDays=$maxDays&rate=$r&rateType=$rateType"
        }
    }
    object PaymentMethodSelection : Screen(
        route = "payment_method_selection/{customerId}/{outstandingAmount}/{customerPhone}" +
                // Optional parameters with defaults
                "?productId={productId}&tenure={tenure}&loanNumber={loanNumber}"
    ) {
        /**
         * The three path segments are required, while the query values fall back to -1, -1 and
         * "N/A" when omitted. So createRoute(7, 250.5, "p") gives
         * "payment_method_selection/7/250.5/p?productId=-1&tenure=-1&loanNumber=N/A".
         */
        fun createRoute(
            customerId: Int,
            outstandingAmount: Double,
            customerPhone: String,
            productId: Int = -1,
            tenure: Int = -1,
            loanNumber: String = "N/A"
        ): String {
            val baseRoute = "payment_method_selection/$customerId/${outstandingAmount.toFloat()}/$customerPhone"
            val appendedParams = "?productId=$productId&tenure=$tenure&loanNumber=$loanNumber"
            return baseRoute + appendedParams
        }
    }
    object PaymentDetails : Screen("payment_details/{customerId}/{method}/{outstandingAmount}/{customerPhone}/{loanNumber}") {
        /**
         * All five values are path segments, so the loan number must be supplied here. Unlike
         * PaymentMethodSelection, it has no default.
         */
        fun createRoute(customerId: Int, method: String, outstandingAmount: Double, customerPhone: String, loanNumber: String) =
            "payment_details/$customerId/$method/${outstandingAmount.toFloat()}/$customerPhone/$loanNumber"
    }
    object RepaymentProcessing : Screen("repayment_processing")
    
    object ApplicationDetail : Screen("application_detail/{appId}") {
        /**
         * Application ids are Long throughout these routes, while customer and product ids are
         * Int.
         */
        fun createRoute(appId: Long) = "application_detail/$appId"
    }

    object SpecialOfferDocumentUpload: Screen(
        route = "special_offer_upload/{appId}"
    ) {
        /**
         * The special-offer upload step is keyed by an application id.
         */
        fun createRoute(appId: Long): String {
            return "special_offer_upload/$appId"
        }
    }

    object SpecialOfferNextOfKin: Screen(
        route = "special_offer_nok/{productId}/{amount}/{tenure}"
    ) {
        /**
         * These two special-offer steps carry product id, amount and tenure instead of an
         * application id. The amount is converted to Float, e.g. 1500.0 becomes "1500.0".
         */
        fun createRoute(productId: Int, amount: Double, tenure: Int): String {
            return "special_offer_nok/$productId/${amount.toFloat()}/$tenure"
        }
    }
    object SpecialOfferEmployment: Screen(
        route = "special_offer_employment/{productId}/{amount}/{tenure}"
    ) {
        fun createRoute(productId: Int, amount: Double, tenure: Int): String {
            return "special_offer_employment/$productId/${amount.toFloat()}/$tenure"
        }
    }
    
    object SpecialOfferOtp: Screen(
        route = "special_offer_otp/{appId}/{customerId}"
    ) {
        /**
         * The path takes appId first and then customerId, so the builder's parameter order must
         * stay matched to the pattern.
         */
        fun createRoute(appId: Long, customerId: Int): String {
            return "special_offer_otp/$appId/$customerId"
        }
    }

    object SpecialOfferReview : Screen("special_offer_review/{appId}") {
        fun createRoute(appId: Long): String {
            return "special_offer_review/$appId"
        }
    }

    /**
     * The order is appId first, then customerId, as in SpecialOfferOtp. Keep the argument order
     * matched to the pattern.
     */
    object LoanApplicationReview : Screen("loan_review/{appId}/{customerId}") {
        fun createRoute(appId: Long, customerId: Int): String {
            return "loan_review/$appId/$customerId"
        }
    }
    // Navigated by .route alone: these steps read the loan from LoanProductViewModel
    object LoanNextOfKinDetails : Screen("loan_next_of_kin_details")
    object LoanEmploymentDetails : Screen("loan_employment_details")
    /**
     * Only the application id is carried; createRoute(9L) gives "loan_otp_verification/9".
     */
    object LoanOtpVerification : Screen("loan_otp_verification/{appId}") {
        fun createRoute(appId: Long): String = "loan_otp_verification/$appId"
    }

    /**
     * Uses the same single appId segment as the OTP step, so the same id can be passed from one
     * step to the next.
     */
    object LoanSuccess : Screen("loan_success/{appId}") {
        fun createRoute(appId: Long): String = "loan_success/$appId"
    }
    object DisbursementDetails : Screen(
        route = "disbursement_details/{method}/{amount}/{tenure}/{phone}?productId={productId}"
    ) {
        /**
         * productId is the only query value and defaults to 5 when omitted. So createRoute("bank",
         * 5000.0, 3, "p") gives "disbursement_details/bank/5000.0/3/p?productId=5".
         */
        fun createRoute(
            method: String,
            amount: Double,
            tenure: Int,
            phone: String,
            productId: Int = 5
        ): String {
            val baseRoute = "disbursement_details/$method/${amount.toFloat()}/$tenure/$phone"
            return "$baseRoute?productId=$productId"
        }
    }
    object EligibilityResults : Screen(
        route = "eligibility_results/{productId}/{amount}/{months}/{salary}/{pFee}/{pFeeBasis}/{adminFee}/{insFee}/{rate}/{method}"
    ) {
        /**
         * All ten values are required path segments in the order shown. The six Doubles become
         * Floats, and pFeeBasis and method are inserted as given. Swapping two same-typed
         * arguments, such as adminFee and insFee, still builds a path but hands the values to the
         * wrong names.
         */
        fun createRoute(
            productId: Int,
            amount: Double,
            months: Int,
            salary: Double,
            pFee: Double,
            pFeeBasis: String,
            adminFee: Double,
            insFee: Double,
            rate: Double,
            method: String
        ): String {
            // All doubles are passed as floats.
            return "eligibility_results/$productId/${amount.toFloat()}/$months/${salary.toFloat()}/${pFee.toFloat()}/$pFeeBasis/${adminFee.toFloat()}/${insFee.toFloat()}/${rate.toFloat()}/$method"
        }
    }
    object LoanCalculator: Screen(
        route = "loan_calculator/{productId}/{productName}/{rate}/{method}/{pFee}/{pFeeBasis}/{adminFee}/{insFee}/{penalty}/{pBasis}"
    ) {
        /**
         * Follows the same pattern as EligibilityResults with ten path segments. productName is
         * the second segment and is inserted as given, and the five Double fees and rates are
         * written as Floats.
         */
        fun createRoute(
            productId: Int,
            productName: String,
            rate: Double,
            method: String,
            pFee: Double,
            pFeeBasis: String,
            adminFee: Double,
            insFee: Double,
            penalty: Double,
            pBasis: String
        ): String {
            // Format numerical parameters for clean URL routing
            return "loan_calculator/$productId/$productName/${rate.toFloat()}/$method/${pFee.toFloat()}/$pFeeBasis/${adminFee.toFloat()}/${insFee.toFloat()}/${penalty.toFloat()}/$pBasis"
        }
    }
    /**
     * These are reached by the bare route string with no arguments, like Login and Support.
     */
    object LoanPaymentDetails : Screen("loan_payment_details")
    object Support : Screen("support")
    object Tracker : Screen("tracker/{customerId}") {
        fun createRoute(customerId: Int) = "tracker/$customerId"
    }
}
