/*
 * Declares the HTTP endpoints the app calls as suspending Retrofit methods, grouped into customer
 * login and registration, loan products and applications, payments, and profile and sync calls.
 * Paths are relative, so each one resolves against the base URL given to the Retrofit builder that
 * creates this interface. Requests go out in three forms: JSON bodies through the configured
 * converter, form fields under @FormUrlEncoded, and multipart parts under @Multipart. Each method
 * returns a Retrofit Response, so a non-2xx status comes back as a value that the caller must
 * check, while network failures still throw. Some results are wrapped in GenericResponse.
 */
package com.lorbetix.financecore.network

import com.lorbetix.financecore.models.AccountingResponse
import com.lorbetix.financecore.models.ApplicationFinalizedData
import com.lorbetix.financecore.models.ApplicationStatusResponse
import com.lorbetix.financecore.models.CollectionResponse
import com.lorbetix.financecore.models.DashboardResponse
import com.lorbetix.financecore.models.EligibilityResponse
import com.lorbetix.financecore.models.GatewayResponse
import com.lorbetix.financecore.models.LoanOtpRequest
import com.lorbetix.financecore.models.LoanOtpVerificationRequest
import com.lorbetix.financecore.models.LoanResponse
import com.lorbetix.financecore.models.LoanType
import com.lorbetix.financecore.models.LoginRequest
import com.lorbetix.financecore.models.LoginResponse
import com.lorbetix.financecore.models.OtpMetadata
import com.lorbetix.financecore.models.OtpVerificationRequest
import com.lorbetix.financecore.models.OtpVerificationResponse
import com.lorbetix.financecore.models.ProductDetailsResponse
import com.lorbetix.financecore.models.RegistrationEmploymentStepRequest
import com.lorbetix.financecore.models.RegistrationNextofKinStepRequest
import com.lorbetix.financecore.models.RegistrationResponse
import com.lorbetix.financecore.models.RegistrationStep1Request
import com.lorbetix.financecore.models.RegistrationStep2Request
import com.lorbetix.financecore.models.RegistrationStep3Request
import com.lorbetix.financecore.models.RegistrationStep4Request
import com.lorbetix.financecore.models.RepaymentHistoryResponse
import com.lorbetix.financecore.models.ResendOtpRequest
import com.lorbetix.financecore.models.SimpleAccountingRequest
import com.lorbetix.financecore.models.SmallLoanResponse
import com.lorbetix.financecore.models.SyncLookupResponse
import com.lorbetix.financecore.models.SyncResponse
import com.lorbetix.financecore.models.SyncVerifyResponse
import com.lorbetix.financecore.models.TransactionResponse

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiService {
    /**
     * The request object becomes the JSON body through the converter registered on the Retrofit
     * instance.
     */
    @POST("customer/login")
    suspend fun login(@Body request: LoginRequest): Response<LoginResponse>

    @POST("customer/register/step1")
    suspend fun registerStep1(@Body request: RegistrationStep1Request): Response<RegistrationResponse>

    @POST("customer/register/step2")
    suspend fun registerStep2(@Body request: RegistrationStep2Request): Response<RegistrationResponse>

    @POST("customer/register/step3")
    suspend fun registerStep3(@Body request: RegistrationStep3Request): Response<RegistrationResponse>

    @POST("customer/register/step4")
    suspend fun registerStep4(@Body request: RegistrationStep4Request): Response<RegistrationResponse>

    @POST("customer/register/next-of-kin")
    suspend fun submitNextOfKin(@Body request: RegistrationNextofKinStepRequest): Response<RegistrationResponse>

    @POST("customer/register/employment")
    suspend fun submitEmployment(@Body request: RegistrationEmploymentStepRequest): Response<RegistrationResponse>

    @POST("customer/resend-otp")
    suspend fun resendOtp(@Body request: ResendOtpRequest): Response<RegistrationResponse>

    @POST("customer/verify-otp")
    suspend fun verifyOtp(@Body request: OtpVerificationRequest): Response<OtpVerificationResponse>

    /**
     * Returns the same RegistrationResponse type as the registration steps, with the id sent as
     * the query string ?customer_id=.
     */
    @GET("customer/profile")
    suspend fun getCustomerProfile(
        @Query("customer_id") customerId: Int
    ): Response<RegistrationResponse>

    @GET("customer/loans")
    suspend fun getCustomerLoans(
        @Query("customer_id") customerId: Int
    ): Response<LoanResponse>

    /**
     * The product list arrives inside GenericResponse, so callers read it from data and can check
     * success first.
     */
    @GET("customer/available-products")
    suspend fun getAvailableProducts(): Response<GenericResponse<List<LoanType>>>

    /**
     * The id is placed in the path: productId 7 requests customer/product-details/7.
     */
    @GET("customer/product-details/{id}")
    suspend fun getProductDetails(
        @Path("id") productId: Int
    ): Response<ProductDetailsResponse>

    @FormUrlEncoded
    @POST("customer/small-loan/submit")
    suspend fun finalizeSmallLoanAccounting(
        @Field("product_id") productId: Int,
        @Field("amount") amount: Double,
        @Field("tenure") tenure: Int,
        @Field("reference_id") referenceId: String,
        @Field("phone") phone: String,
        @Field("channel") channel: String
    ): Response<SmallLoanResponse>

    /**
     * The wire keys differ from the parameter names. For example, productId is sent as
     * loan_product and purpose as loan_purpose.
     */
    @FormUrlEncoded
    @POST("customer/applications/submit")
    suspend fun submitLoanApplication(
        @Field("loan_product") productId: Int,
        @Field("loan_amount") amount: Double,
        @Field("loan_tenure") tenure: Int,
        @Field("loan_purpose") purpose: String
    ): Response<SmallLoanResponse>

    @GET("customer/dashboard")
    suspend fun getDashboardData(
        @Query("customer_id") customerId: Int
    ): Response<DashboardResponse>

    /**
     * Combines a query parameter with a JSON body built from the caller's map. Its keys are sent
     * exactly as given.
     */
    @POST("customer/check-eligibility")
    suspend fun checkEligibility(
        @Query("customer_id") customerId: Int,
        @Body request: Map<String, Double>
    ): Response<EligibilityResponse>

    /**
     * This path sits under loans/ rather than customer/. The loan id fills the {loanId} segment.
     */
    @GET("loans/{loanId}/repayments")
    suspend fun getLoanRepaymentHistory(
        @Path("loanId") loanId: Int
    ): Response<RepaymentHistoryResponse>

    @GET("customer/transactions")
    suspend fun getTransactionHistory(
        @Query("customer_id") id: Int
    ): Response<TransactionResponse>

    /**
     * All seven fields are required and none has a default, so every call must supply the company
     * and user ids along with the customer id.
     */
    @FormUrlEncoded
    @POST("payments/collect")
    suspend fun collectPayment(
        @Field("amount") amount: Double,
        @Field("account_number") account_number: String,
        @Field("paymentmethod") paymentmethod: String,
        @Field("loan_number") loan_number: String,
        @Field("customer_id") customer_id: Int,
        @Field("company_id") company_id: Int,
        @Field("user_id") user_id: Int
    ): Response<CollectionResponse>

    /**
     * The phone argument is sent under account_number and method under paymentmethod. A Kotlin
     * caller that leaves out narration sends "Salary Advance Payout".
     */
    @FormUrlEncoded
    @POST("payments/disburse")
    suspend fun initiateGatewayDisbursement(
        @Field("amount") amount: Double,
        @Field("account_number") phone: String,
        @Field("paymentmethod") method: String,
        @Field("loan_id") loanId: Int,
        @Field("customer_id") customerId: Int,
        @Field("company_id") companyId: Int,
        @Field("user_id") userId: Int,
        @Field("narration") narration: String = "Salary Advance Payout"
    ): Response<GatewayResponse>

    /**
     * Uses the same GatewayResponse type as the disbursement call. The reference string is
     * URL-encoded into the path segment.
     */
    @GET("payments/status/{referenceId}")
    suspend fun checkPaymentStatus(
        @Path("referenceId") referenceId: String
    ): Response<GatewayResponse>

    /**
     * The loan id goes in the path and the accounting details go in the JSON body.
     */
    @POST("loans/{loanId}/storerepayment")
    suspend fun storeRepayment(
        @Path("loanId") loanId: Int,
        @Body accountingRequest: SimpleAccountingRequest
    ): Response<AccountingResponse>

    /**
     * The application number is a String and is URL-encoded into the path.
     */
    @GET("customer/applications/status/{appNumber}")
    suspend fun getApplicationStatus(
        @Path("appNumber") appNumber: String
    ): Response<ApplicationStatusResponse>

    @GET("customer/payments/sync-orphans")
    suspend fun syncOrphanedDisbursements(
        @Query("customer_id") customerId: Int
    ): Response<SyncResponse>

    /**
     * The body is typed Unit, so only the status code and headers of the response carry
     * information.
     */
    @POST("customer/logout")
    suspend fun logout(
        @Query("customer_id") customerId: Int
    ): Response<Unit>

    @POST("customer/loan-application/request-otp")
    suspend fun requestLoanApplicationOtp(
        @Body request: LoanOtpRequest
    ): Response<GenericResponse<OtpMetadata>>

    /**
     * Shares its path with verifyAndSubmitLoan and differs only in sending a plain JSON body with
     * no attached documents.
     */
    @POST("customer/loan-application/verify-otp")
    suspend fun verifyLoanApplicationOtp(
        @Body request: LoanOtpVerificationRequest
    ): Response<GenericResponse<ApplicationFinalizedData>>

    /**
     * Sends a part named "data" plus one part for each document. Each MultipartBody.Part carries
     * its own name, and an empty list adds no document parts.
     */
    @Multipart
    @POST("customer/loan-application/verify-otp")
    suspend fun verifyAndSubmitLoan(
        @Part("data") data: RequestBody,
        @Part documents: List<MultipartBody.Part>
    ): Response<GenericResponse<ApplicationFinalizedData>>

    /**
     * Whatever keys the map holds are serialized as a flat JSON object of string values.
     */
    @POST("customer/profile/update")
    suspend fun updateProfile(
        @Body updates: Map<String, String>
    ): Response<GenericResponse<Unit>>

    /**
     * The customer id travels as its own multipart part named customer_id, next to the picture
     * part.
     */
    @Multipart
    @POST("customer/profile/photo")
    suspend fun uploadProfilePhoto(
        @Part("customer_id") customerId: RequestBody,
        @Part profile_picture: MultipartBody.Part
    ): Response<GenericResponse<Map<String, String>>>

    /**
     * Both sync calls send a caller-built string map as the JSON body and differ only in path and
     * response type.
     */
    @POST("customer/sync/lookup")
    suspend fun apiSyncLookup(@Body request: Map<String, String>): Response<SyncLookupResponse>

    @POST("customer/sync/verify")
    suspend fun apiSyncVerify(@Body request: Map<String, String>): Response<SyncVerifyResponse>


}
