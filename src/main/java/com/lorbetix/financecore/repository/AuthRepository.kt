/*
 * Connects the app's screens to three stores: the Retrofit ApiService for server calls, the
 * customer and application DAOs for local rows, and SessionManager for the auth token, the cached
 * customer and a temporary picture path. Many methods pass a request through and return the raw
 * Response, while others wrap the call in try/catch and turn any failure into null or an empty
 * list. Methods that write locally after a server call do so only when the reply is HTTP 2xx and
 * its body's success flag is true; logout is the exception and clears local state whatever the
 * server does. Registration shares state across calls: a successful step 2 caches a picture path
 * in SessionManager, and handleStep4Success reads that path into the new Customer and then clears
 * it. Loan applications start as local rows, and submitFinalApplication and the status sync
 * methods later copy the server's application number and status onto them.
 */
package com.lorbetix.financecore.repository

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import com.lorbetix.financecore.data.ApplicationDao
import com.lorbetix.financecore.data.ApplicationSummary
import com.lorbetix.financecore.data.CustomerDao
import com.lorbetix.financecore.models.AccountingResponse
import com.lorbetix.financecore.models.ApplicationFinalizedData
import com.lorbetix.financecore.models.CollectionResponse
import com.lorbetix.financecore.models.Customer
import com.lorbetix.financecore.models.EligibilityResponse
import com.lorbetix.financecore.models.FinalSubmissionRequest
import com.lorbetix.financecore.models.FullProfileData
import com.lorbetix.financecore.models.GatewayResponse
import com.lorbetix.financecore.models.LoanApplicationEntity
import com.lorbetix.financecore.models.LoanOtpRequest
import com.lorbetix.financecore.models.LoanOtpVerificationRequest
import com.lorbetix.financecore.models.LoanResponse
import com.lorbetix.financecore.models.LoanType
import com.lorbetix.financecore.models.LoginRequest
import com.lorbetix.financecore.models.LoginResponse
import com.lorbetix.financecore.models.OtpMetadata
import com.lorbetix.financecore.models.OtpVerificationRequest
import com.lorbetix.financecore.models.OtpVerificationResponse
import com.lorbetix.financecore.models.ProductDetailData
import com.lorbetix.financecore.models.RegistrationData
import com.lorbetix.financecore.models.RegistrationEmploymentStepRequest
import com.lorbetix.financecore.models.RegistrationNextofKinStepRequest
import com.lorbetix.financecore.models.RegistrationResponse
import com.lorbetix.financecore.models.RegistrationStep1Request
import com.lorbetix.financecore.models.RegistrationStep2Request
import com.lorbetix.financecore.models.RegistrationStep3Request
import com.lorbetix.financecore.models.RegistrationStep4Request
import com.lorbetix.financecore.models.RequirementDraftEntity
import com.lorbetix.financecore.models.ResendOtpRequest
import com.lorbetix.financecore.models.SimpleAccountingRequest
import com.lorbetix.financecore.models.SmallLoanResponse
import com.lorbetix.financecore.models.SyncLookupResponse
import com.lorbetix.financecore.models.SyncVerifyResponse
import com.lorbetix.financecore.models.TransactionResponse
import com.lorbetix.financecore.network.ApiService
import com.lorbetix.financecore.network.GenericResponse
import com.lorbetix.financecore.utils.SessionManager
import com.google.gson.Gson
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Response
import com.lorbetix.financecore.viewmodels.CustomerOrGuestFlow
import com.lorbetix.financecore.viewmodels.FullProfileFlow

/**
 * Takes every dependency through the constructor and creates none itself; context is used only to
 * locate the app's private storage folders for saved pictures.
 */
class AuthRepository(
    private val apiService: ApiService,
    private val customerDao: CustomerDao,
    private val applicationDao: ApplicationDao,
    private val sessionManager: SessionManager,
    private val context: Context
) {

    // Reactive flow to UI; with no stored customer it emits the guest, who starts at Terms
    val currentUser: Flow<Customer?> = CustomerOrGuestFlow(customerDao.getLiveCustomer())

    // The stored customer as a profile
    @get:JvmName("localCustomerProfile")
    val localCustomer: Flow<FullProfileData?> = FullProfileFlow(customerDao.getLiveCustomer())

    // --- Payment & Loan Processing ---

    suspend fun collectPayment(amount: Double, phone: String, customerId: Int, loanNumber: String, method: String): Response<CollectionResponse> {
        // company_id and user_id are fixed to 1 here, so callers cannot choose them.
        return apiService.collectPayment(
            amount = amount,
            account_number = phone,
            paymentmethod = method,
            loan_number = loanNumber,
            customer_id = customerId,
            company_id = 1,
            user_id = 1
        )
    }

    /**
     * Any exception from the call is logged and then rethrown, so the caller must catch network
     * failures itself; a reply with an error code comes back as a normal Response.
     */
    suspend fun getPaymentStatus(referenceId: String): Response<GatewayResponse> {
        return try {
            // 1. Log the ID you are sending from the app
            Log.d("RepaymentPolling", "REPO: Requesting status for ID: [$referenceId]")

            // An empty id only adds an error log line; nothing returns early, so the request at
            // the next step still goes out.
            if (referenceId.isEmpty()) {
                Log.e("RepaymentPolling", "REPO ERROR: referenceId is EMPTY. This will cause a 404.")
            }

            apiService.checkPaymentStatus(referenceId)
        } catch (e: Exception) {
            // 2. Log the failure and rethrow it to the caller
            Log.e("RepaymentPolling", "REPO EXCEPTION: ${e.message}")
            throw e
        }
    }

    // Records a repayment against a loan
    suspend fun storeRepayment(loanId: Int, request: SimpleAccountingRequest): Response<AccountingResponse> {
        // No local row is written for a repayment; the caller gets the server's Response
        // unchanged.
        return apiService.storeRepayment(loanId, request)
    }

    /**
     * Fetches the transaction history of a customer from the backend.
     */
    suspend fun getTransactionHistory(customerId: Int): Response<TransactionResponse> {
        return apiService.getTransactionHistory(customerId)
    }

    /**
     * Only the method string is changed before sending; for example "MOBILE" becomes "mobile".
     * Amount, phone and customerId go out as given.
     */
    suspend fun initiateDisburse(
        amount: Double,
        phone: String,
        method: String,
        customerId: Int
    ): Response<GatewayResponse> {
        // Convert to lowercase before sending
        val normalizedMethod = method.lowercase()

        // Arguments are positional, so 0, customerId, 1 and 1 fill ApiService parameters by their
        // order; reordering this list changes which parameter gets which value.
        return apiService.initiateGatewayDisbursement(
            amount,
            phone,
            normalizedMethod,
            0,
            customerId,
            1,
            1
        )
    }

    /**
     * Forwards all six values unchanged and in the same order as they are declared.
     */
    suspend fun submitLoanAccounting(productId: Int, amount: Double, tenure: Int, referenceId: String, phone: String, channel: String): Response<SmallLoanResponse> = apiService.finalizeSmallLoanAccounting(
            productId, amount, tenure, referenceId, phone, channel
        )

    /**
     * No local application row is touched here; local rows are written through
     * saveLocalApplication.
     */
    suspend fun submitLoanApplication(productId: Int, amount: Double, tenure: Int, purpose: String): Response<SmallLoanResponse> =
        apiService.submitLoanApplication(productId, amount, tenure, purpose)

    // --- Auth ---
    suspend fun login(request: LoginRequest): Response<LoginResponse> {
        // The Response is returned whether or not login worked, so the caller still has to read
        // body().success.
        val response = apiService.login(request)
        if (response.isSuccessful && response.body()?.success == true) {
            // The customer is cached only when the call is 2xx, success is true and data.customer
            // is non-null; it is written to the same DAO source that currentUser and localCustomer
            // wrap.
            response.body()?.data?.customer?.let { customerDao.insertCustomer(it) }
        }
        return response
    }

    suspend fun verifyOtp(request: OtpVerificationRequest): Response<OtpVerificationResponse> {
        val response = apiService.verifyOtp(request)

        if (response.isSuccessful && response.body()?.success == true) {
            // The id comes from the request, not from the server reply, so the local row that gets
            // updated is the one the caller named.
            val customerId = request.customerId

            // Mark the customer as active locally
            customerDao.updateCustomerStatus(customerId, "Active")

            // The local row moves to "Active" here, while handleStep4Success stores new customers
            // as "Pending".
            Log.d("AuthRepo", "Customer $customerId status set to Active.")
        }
        return response
    }

    suspend fun resendOtp(request: ResendOtpRequest): Response<RegistrationResponse> {
        return apiService.resendOtp(request)
    }

    /**
     * A failure of the server logout is swallowed, so this method never throws from the network
     * call and the user is signed out locally even offline.
     */
    suspend fun logout(customerId: Int) {
        try {
            apiService.logout(customerId)
        } catch (e: Exception) {
        } finally {
            // Runs after both success and failure; once the customer row is cleared, currentUser
            // falls back to the guest.
            sessionManager.clearSession()
            customerDao.clearCustomer()
        }
    }

    suspend fun recordTermsAcceptance() {
        // Writes only the local flag; no server call is made.
        customerDao.updateTermsAcceptance(true)
    }

    /**
     * Pass-through; steps 1 to 4 write nothing locally except the picture path in step 2 and the
     * customer built by handleStep4Success.
     */
    suspend fun registerStep1(request: RegistrationStep1Request): Response<RegistrationResponse> = apiService.registerStep1(request)

    suspend fun registerStep2(request: RegistrationStep2Request, bitmap: Bitmap?): Response<RegistrationResponse> {
        // The bitmap is not sent with the request; it is only stored on the device once the server
        // accepts the step.
        val response = apiService.registerStep2(request)
        if (response.isSuccessful && response.body()?.success == true && bitmap != null) {
            // The millisecond timestamp gives each successful attempt a new file name, so earlier
            // attempts leave their files behind.
            val localPath = saveImageToInternalStorage(bitmap, "profile_temp_${System.currentTimeMillis()}.jpg")
            if (localPath != null) {
                // The path stays in SessionManager until handleStep4Success clears it; if the save
                // fails, any path cached by an earlier attempt is kept.
                sessionManager.saveTempProfilePath(localPath)
                Log.d("AuthRepo", "Step 2 Success: Local image path cached.")
            }
        }
        return response
    }

    /**
     * Writes into the app's private "profile_pics" folder from getDir, which is created if
     * missing, and returns the absolute path.
     */
    private fun saveImageToInternalStorage(bitmap: Bitmap, filename: String): String? {
        return try {
            val dir = context.getDir("profile_pics", Context.MODE_PRIVATE)
            val file = File(dir, filename)
            // use closes the stream whether compression succeeds or throws.
            FileOutputStream(file).use { fos ->
                val success = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos)
                // A false return from compress gives null, so no path is cached for an image that
                // was not written.
                if (success) file.absolutePath else null
            }
        } catch (e: Exception) {
            Log.e("AuthRepo", "Error saving image locally: ${e.message}")
            // Any exception, such as an IO failure, is logged and becomes null rather than failing
            // the registration step.
            null
        }
    }

    /**
     * Pass-through; the server Response is returned without local writes.
     */
    suspend fun registerStep3(request: RegistrationStep3Request): Response<RegistrationResponse> = apiService.registerStep3(request)

    /**
     * Pass-through; the caller is expected to pass the reply's data to handleStep4Success to
     * create the local customer.
     */
    suspend fun registerStep4(request: RegistrationStep4Request): Response<RegistrationResponse> = apiService.registerStep4(request)

    /**
     * Builds the local Customer from step-4 data. Missing required fields get defaults:
     * creditScore 300, cgroup "Individual", idType "NRC", income and credit values 0.0, id 0.
     * Local status always starts as "Pending" and hasAcceptedTerms as true, whatever the server sent.
     * profilePicture is the step-2 temp path, or null if none was cached.
     */
    suspend fun handleStep4Success(data: RegistrationData) {
        // Read before the insert and cleared after it, so the picture from step 2 is linked to
        // exactly one new customer.
        val localPath = sessionManager.getTempProfilePath()
        // Missing text fields become the empty string, so customerNumber, customer, email and
        // phone are never null in the stored row.
        val safeCustomerNumber = data.customerNumber ?: ""
        val safeName = data.name ?: ""
        val safeEmail = data.email ?: ""
        val safePhone = data.phone ?: ""
        val safeGroup = data.cgroup ?: "Individual"
        val safeIdType = data.idType ?: "NRC"
        val safeIncome = data.income ?: 0.0
        // The default for verificationStatus is lowercase "pending", unlike the "Pending" that is
        // set for status below.
        val safeStatus = data.verificationStatus ?: "pending"
        // These fields stay null when absent.
        val safeTitle = data.title
        val safeSurname = data.surname
        val safeFirstname = data.firstName
        val safeMiddleName = data.middleName
        val safeIdno = data.number
        val safeDob = data.dob
        val safeAddress = data.address
        val safeTown = data.town
        val safeProvince = data.province

        // A missing score is stored as 300, while credit limit and available credit default to
        // 0.0.
        val safeCreditScore = data.creditScore ?: 300
        val safeCreditLimit = data.creditLimit ?: 0.0
        val safeAvailableCredit = data.availableCredit ?: 0.0
        // Missing years in employment become 0, so a missing value and a stated zero look the same
        // afterwards.
        val safeYearsInEmployment = data.yearsInEmployment ?: 0

        val newCustomer = Customer(
            id = data.customerId ?: 0,
            customerNumber = safeCustomerNumber,
            customer = safeName,

            title = safeTitle,
            surname = safeSurname,
            firstName = safeFirstname,
            middleName = safeMiddleName,
            email = safeEmail,
            phone = safePhone,
            dob = safeDob,
            address = safeAddress,
            town = safeTown,
            province = safeProvince,

            customerGroup = safeGroup,
            idType = safeIdType,
            idNumber = safeIdno,
            income = safeIncome,

            status = "Pending",
            verificationStatus = safeStatus,
            currentCreditScore = safeCreditScore,
            creditLimit = safeCreditLimit,
            availableCredit = safeAvailableCredit,

            hasAcceptedTerms = true,
            profilePicture = localPath,

            nokFirstName = data.nokFirstName,
            nokSurname = data.nokSurname,
            nokMobilePhone = data.nokMobilePhone,
            nokPhone = data.nokPhone,
            nokTelephone = data.nokTelephone,
            nokPhysicalAddress = data.nokPhysicalAddress,
            nokPostalAddress = data.nokPostalAddress,
            nokTown = data.nokTown,
            nokProvince = data.nokProvince,
            nokCountry = data.nokCountry,
            nokEmail = data.nokEmail,

            jobTitle = data.jobTitle,
            employerName = data.employerName,
            employerAddress = data.employerAddress,
            employerPostalAddress = data.employerPostalAddress,
            employerTown = data.employerTown,
            employerProvince = data.employerProvince,
            employmentType = data.employmentType,
            contractExpiryDate = data.contractExpiryDate,
            employeeNo = data.employeeNo,
            yearsInEmployment = safeYearsInEmployment,
            retirementYear = data.retirementYear
        )

        // The temporary path is cleared only after this insert returns; if the insert throws, the
        // path stays cached for the next attempt.
        customerDao.insertCustomer(newCustomer)
        sessionManager.clearTempProfilePath()
        Log.d("AuthRepo", "SYNC SUCCESS: Version 18 Profile for ${newCustomer.customer} persisted locally.")
    }

    /**
     * Pass-through; loans are not cached locally.
     */
    suspend fun getCustomerLoans(customerId: Int): Response<LoanResponse> = apiService.getCustomerLoans(customerId)

    /**
     * Flattens the Room row into the profile DTO. The joined strings use templates, so a null part
     * prints as the text "null". For example, address "12 Main Rd" with town null gives "12 Main
     * Rd, null", and nokName is built the same way with a space.
     */
    fun mapRoomCustomerToProfile(customer: Customer): FullProfileData {
        // Fields such as middleName, currentCreditScore, creditLimit, availableCredit and
        // employerPostalAddress are not carried over into the profile.
        return FullProfileData(
            id = customer.id,
            customerNumber = customer.customerNumber,
            fullName = customer.customer,
            email = customer.email,
            phone = customer.phone,
            status = customer.status,
            verificationStatus = customer.verificationStatus,
            profilePicturePath = customer.profilePicture,
            income = customer.income,

            title = customer.title,
            firstName = customer.firstName,
            surname = customer.surname,
            idType = customer.idType,
            idNumber = customer.idNumber,

            dob = customer.dob,
            fullAddress = "${customer.address}, ${customer.town}",
            province = customer.province,

            nokName = "${customer.nokFirstName} ${customer.nokSurname}",
            nokMobile = customer.nokMobilePhone,
            nokEmail = customer.nokEmail,
            nokTown = customer.nokTown,
            nokAddress = customer.nokPhysicalAddress,

            employerName = customer.employerName,
            employeeNo = customer.employeeNo,
            jobTitle = customer.jobTitle,
            yearsInEmployment = customer.yearsInEmployment,
            retirementYear = customer.retirementYear,
            employmentType = customer.employmentType,
            employerTown = customer.employerTown,
            employerAddress = customer.employerAddress
        )
    }

    /**
     * Returns the DAO flow that currentUser wraps, with null for no customer. Each call asks the
     * DAO again.
     */
    fun getLocalCustomer(): Flow<Customer?> {
        return customerDao.getLiveCustomer()
    }

    /**
     * Only logs on success; the local Customer gets next-of-kin fields only through
     * handleStep4Success or updateProfile.
     */
    suspend fun submitNextOfKin(request: RegistrationNextofKinStepRequest): Response<RegistrationResponse> {
        val response = apiService.submitNextOfKin(request)

        if (response.isSuccessful && response.body()?.success == true) {
            Log.d("AuthRepo", "Next of Kin details successfully synced to server.")
        }

        return response
    }

    /**
     * Only logs on success; no local employment fields are written here.
     */
    suspend fun submitEmployment(request: RegistrationEmploymentStepRequest): Response<RegistrationResponse> {
        val response = apiService.submitEmployment(request)
        if (response.isSuccessful && response.body()?.success == true) {
            Log.d("AuthRepo", "Employment details successfully synced to server.")
        }
        return response
    }

    /**
     * One-shot read from the DAO, unlike the flows, which keep emitting.
     */
    suspend fun getCustomerById(id: Int): Customer? {
        return customerDao.getCustomerById(id)
    }

    /**
     * A non-2xx reply, success false, a null body and an exception all collapse to null, so
     * callers cannot tell them apart.
     */
    suspend fun getProductDetails(productId: Int): ProductDetailData? {
        return try {
            val response = apiService.getProductDetails(productId)
            if (response.isSuccessful && response.body()?.success == true) {
                response.body()?.data
            } else null
        } catch (e: Exception) { null }
    }

    /**
     * Every value is a Double, so the map is Map<String, Double>; for example months 12 is sent as
     * 12.0 and productId 3 as 3.0.
     */
    suspend fun checkEligibility(customerId: Int, productId: Int, amount: Double, months: Int, netSalary: Double): EligibilityResponse? {
        return try {
            val body = mapOf(
                "product_id" to productId.toDouble(),
                "amount" to amount,
                "months" to months.toDouble(),
                "net_salary" to netSalary
            )
            val response = apiService.checkEligibility(customerId, body)
            // Unlike getProductDetails, the success flag is not checked, so a 2xx body with
            // success false is still returned.
            if (response.isSuccessful) response.body() else null
        } catch (e: Exception) { null }
    }

    /**
     * There is no try/catch here, so network exceptions reach the caller; a non-2xx reply or a
     * null data list gives an empty list.
     */
    suspend fun getAvailableProducts(): List<LoanType> {
        val response = apiService.getAvailableProducts()
        return if (response.isSuccessful) response.body()?.data ?: emptyList()
        else emptyList()
    }

    /**
     * Returns the Long id of the saved row, the same type that getApplicationById,
     * getRequirementDrafts and submitFinalApplication's localId take.
     */
    suspend fun saveLocalApplication(application: LoanApplicationEntity): Long =
        applicationDao.saveApplication(application)

    suspend fun updateLocalApplication(application: LoanApplicationEntity) =
        applicationDao.updateApplication(application)

    fun getApplicationSummary(customerId: Int): Flow<ApplicationSummary> =
        applicationDao.getApplicationSummary(customerId)

    /**
     * Returns null when the customer has no application with that status.
     */
    suspend fun getApplicationIdByStatus(customerId: Int, status: String): Long? =
        applicationDao.getApplicationIdByStatus(customerId, status)

    suspend fun getApplicationById(appId: Long): LoanApplicationEntity? =
        applicationDao.getApplicationById(appId)

    suspend fun getRequirementDrafts(appId: Long): List<RequirementDraftEntity> =
        applicationDao.getRequirementDrafts(appId)

    suspend fun saveRequirementDraft(draft: RequirementDraftEntity) =
        applicationDao.saveRequirementDraft(draft)

    /**
     * Returns any 2xx body, including one with success false, so the caller must check success;
     * errors and exceptions give null.
     */
    suspend fun requestLoanApplicationOtp(request: LoanOtpRequest): GenericResponse<OtpMetadata>? {
        return try {
            val response = apiService.requestLoanApplicationOtp(request)
            if (response.isSuccessful) response.body() else null
        } catch (e: Exception) { null }
    }

    /**
     * Asks for the OTP that confirms an application; appId only goes to the log.
     */
    suspend fun requestApplicationOtp(customerId: Int, productId: Int, amount: Double, tenure: Int, appId: Long): GenericResponse<OtpMetadata>? {
        Log.d("AuthRepo", "Requesting application OTP for app: $appId")
        // Builds the request positionally from customerId, productId, amount and tenure.
        return requestLoanApplicationOtp(LoanOtpRequest(customerId, productId, amount, tenure))
    }

    /**
     * Same rule as requestLoanApplicationOtp: any 2xx body is returned, and errors and exceptions
     * give null.
     */
    suspend fun verifyLoanApplicationOtp(request: LoanOtpVerificationRequest): GenericResponse<ApplicationFinalizedData>? {
        return try {
            val response = apiService.verifyLoanApplicationOtp(request)
            if (response.isSuccessful) response.body() else null
        } catch (e: Exception) { null }
    }

    /**
     * Sends the form as a JSON part next to the file parts. The local row (localId) is marked
     * "submitted", with the server's application number and installment, only when the body
     * reports success and carries data. Success with null data returns the response without
     * touching Room. A 2xx refusal is returned as is; a non-2xx reply or an exception gives null.
     */
    suspend fun submitFinalApplication(
        submissionData: FinalSubmissionRequest,
        fileParts: List<MultipartBody.Part>,
        localId: Long
    ): GenericResponse<ApplicationFinalizedData>? {
        return try {
            // 1. Convert the data to JSON
            val json = Gson().toJson(submissionData)

            // 2. Wrap the JSON in an application/json request body
            val dataPart = json.toRequestBody("application/json".toMediaTypeOrNull())

            // 3. Make the call
            val response = apiService.verifyAndSubmitLoan(dataPart, fileParts)

            if (response.isSuccessful && response.body()?.success == true) {
                val serverResponse = response.body()
                val finalData = serverResponse?.data

                if (finalData != null) {
                    // 4. Update LOCAL Room DB
                    applicationDao.markAsSubmitted(
                        localId = localId,
                        remoteAppNumber = finalData.application_number,
                        installment = finalData.monthly_installment,
                        status = "submitted"
                    )

                    Log.d("AuthRepository", "Sync Success: Local app $localId updated")
                }
                serverResponse
            } else {
                // A refusal (e.g. a wrong OTP) comes back as is, so its message can be shown
                response.body()
            }
        } catch (e: Exception) {
            // The Room update sits inside the same try, so an exception from markAsSubmitted also
            // ends here and yields null even after the server accepted the submission.
            Log.e("AuthRepository", "Submission Error: ${e.message}")
            null
        }
    }

    /**
     * Returns the status that was written locally, or null when nothing was written.
     */
    suspend fun refreshApplicationStatus(appNumber: String): String? {
        return try {
            val response = apiService.getApplicationStatus(appNumber)

            if (response.isSuccessful && response.body()?.success == true) {
                // Fallback to "submitted" if the status is null
                val remoteStatus = response.body()?.status ?: "submitted"

                // Update local Room DB
                applicationDao.updateStatusByNumber(appNumber, remoteStatus)

                Log.d("StatusSync", "Successfully updated $appNumber to $remoteStatus")
                remoteStatus
            } else {
                // Log the HTTP status message
                Log.e("StatusSync", "Server error: ${response.message()}")
                null
            }
        } catch (e: Exception) {
            Log.e("StatusSync", "Network failure: ${e.message}")
            null
        }
    }

    /**
     * Cycles through active local application records
     * and synchronizes their status with the server.
     */
    suspend fun syncLocalApplicationStatuses() {
        // One try covers the whole loop, so the first exception stops the remaining applications,
        // while updates already written stay in Room.
        try {
            // Retrieve all active applications from Room
            val localApps = applicationDao.getAllActiveApplications()

            // Applications are checked one after another, with one network call per matching
            // number.
            for (app in localApps) {
                val appNo = app.applicationNumber

                // Only sync application numbers starting with APP-
                if (appNo.startsWith("APP-")) {
                    val response = apiService.getApplicationStatus(appNo)

                    if (response.isSuccessful && response.body()?.success == true) {
                        val remoteStatus = response.body()?.status ?: "submitted"

                        // Only update Room if the status has actually changed
                        if (remoteStatus != app.status) {
                            applicationDao.updateStatusByNumber(appNo, remoteStatus)
                            Log.d("Sync", "Updated $appNo from ${app.status} to $remoteStatus")
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("Sync", "Status sync failed: ${e.message}")
        }
    }

    // --- Backdoor Sync Implementation ---

    suspend fun syncLookup(phone: String): Response<SyncLookupResponse> {
        // Sends only the phone number and writes nothing locally; the returned Response is the
        // caller's to read.
        val request = mapOf("phone" to phone)
        return apiService.apiSyncLookup(request)
    }

    suspend fun syncVerifyAndDownload(customerId: Int, otp: String): Response<SyncVerifyResponse> {
        // CHECK 1: Is Repository code running?
        Log.d("AuthRepo", "SYNC_VERIFY_START: ID=$customerId")

        // The id is sent as text, for example 42 becomes "42", because the body is a Map<String,
        // String>.
        val request = mapOf("customer_id" to customerId.toString(), "otp" to otp)

        try {
            val response = apiService.apiSyncVerify(request)

            if (response.isSuccessful && response.body()?.success == true) {
                val data = response.body()?.data
                val customerProfile = data?.customer
                val token = data?.accessToken

                if (customerProfile != null && token != null) {
                    // The token and the profile are stored only when both are present; if either
                    // is missing, the response is returned without any local change.
                    sessionManager.saveAuthToken(token)
                    customerDao.insertCustomer(customerProfile)

                    // CHECK 2: Did it save to the Room Database?
                    Log.i("AuthRepo", "SYNC_PERSIST_SUCCESS: Profile for ${customerProfile.customer} saved to Room.")
                }
            } else {
                // Reading the error body with string() consumes it, so the caller of this method
                // cannot read it from the returned Response again.
                Log.e("AuthRepo", "SYNC_VERIFY_FAILED: ${response.errorBody()?.string()}")
            }
            return response
        } catch (e: Exception) {
            Log.e("AuthRepo", "SYNC_VERIFY_EXCEPTION: ${e.message}")
            // Rethrown after logging, so callers must catch network failures themselves.
            throw e
        }
    }

    /**
     * Without a stored customer, this returns a locally built 400 Response and makes no network
     * call; firstOrNull takes the flow's first value.
     */
    suspend fun uploadProfilePhoto(bitmap: Bitmap): Response<GenericResponse<Map<String, String>>> {
        // Step 1: Get the user to get the ID
        val currentUser = customerDao.getLiveCustomer().firstOrNull()
            ?: return Response.error(400, "User not found".toResponseBody("text/plain".toMediaTypeOrNull()))

        // Step 2: Save the picture to the phone's memory first
        val localPath = saveBitmapLocally(bitmap, "profile_${currentUser.id}.jpg")

        // Step 3: Upload to server
        val userIdBody = currentUser.id.toString()
            .toRequestBody("text/plain".toMediaTypeOrNull())

        // The whole JPEG is held in memory at quality 80 for the upload, separate from the quality
        // 90 copy written to disk.
        val stream = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream)
        val imageBody = MultipartBody.Part.createFormData(
            "profile_picture",
            "profile_${currentUser.id}.jpg",
            stream.toByteArray().toRequestBody("image/jpeg".toMediaTypeOrNull())
        )

        // The local file from the earlier step is already on disk, so it stays there even if this
        // upload fails.
        val response = apiService.uploadProfilePhoto(userIdBody, imageBody)

        // Step 4: If the server says "Success", update our phone's storage
        if (response.isSuccessful && response.body()?.success == true) {
            // Room and the session are updated only when the server reports success and the local
            // save returned a path. The fixed name profile_<id>.jpg means later uploads overwrite
            // the same file.
            localPath?.let { path ->
                val updatedUser = currentUser.copy(profilePicture = path)

                customerDao.insertCustomer(updatedUser)

                sessionManager.saveCustomer(updatedUser)
                Log.d("AuthRepo", "Local Sync Success. Path: $path")
            }
        }
        return response
    }

    /**
     * Writes under the app's filesDir in "Pictures", creating the folder when it is missing.
     */
    private fun saveBitmapLocally(bitmap: Bitmap, filename: String): String? {
        return try {
            // We use 'filesDir' (App's Private Storage)
            val directory = File(context.filesDir, "Pictures")

            // Create the folder if it doesn't exist
            if (!directory.exists()) {
                directory.mkdirs()
            }

            val file = File(directory, filename)
            val fos = FileOutputStream(file)
            // The result of compress is not checked here, so a path is returned whenever no
            // exception occurs.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos)
            fos.flush()
            fos.close()

            file.absolutePath
        } catch (e: Exception) {
            Log.e("AuthRepo", "Failed to save image locally: ${e.message}")
            // An IO or other failure gives null, which makes uploadProfilePhoto skip its local
            // update.
            null
        }
    }

    private fun prepareImagePart(bitmap: Bitmap, partName: String): MultipartBody.Part? {
        return try {
            // Temporary file for transmission
            val file = File(context.cacheDir, "profile_upload_${System.currentTimeMillis()}.jpg")
            val fos = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos)
            fos.flush()
            fos.close()

            val requestFile = RequestBody.create("image/jpeg".toMediaTypeOrNull(), file)
            MultipartBody.Part.createFormData(partName, file.name, requestFile)
        } catch (e: IOException) {
            null
        }
    }

    /**
     * Without a stored customer, this returns a locally built 400 Response and makes no network
     * call.
     */
    suspend fun updateProfile(updates: Map<String, String>): Response<GenericResponse<Unit>> {
        // Step 1: Get the user to check who they are
        val currentUser = customerDao.getLiveCustomer().firstOrNull()
            ?: return Response.error(400, "No local customer found".toResponseBody("text/plain".toMediaTypeOrNull()))

        // Step 2: Send data to server
        val updatesWithId = updates.toMutableMap()
        // Set after copying the caller's map, so it replaces any customer_id the caller put in
        // updates.
        updatesWithId["customer_id"] = currentUser.id.toString()
        // Every key in the map is sent, but only the keys listed below are copied into the local
        // row. For example {"town": "Central"} updates town, while a key not listed reaches only
        // the server.
        val response = apiService.updateProfile(updatesWithId)

        // Step 3: If successful, update local Room Database
        if (response.isSuccessful && response.body()?.success == true) {

            // Absent keys keep the old value, but an empty string is not null, so {"email": ""}
            // stores an empty email. Number fields that fail toIntOrNull, such as "ten", keep the
            // old number.
            val updatedCustomer = currentUser.copy(
                email = updates["email"] ?: currentUser.email,
                address = updates["address"] ?: currentUser.address,
                town = updates["town"] ?: currentUser.town,
                province = updates["province"] ?: currentUser.province,
                jobTitle = updates["job_title"] ?: currentUser.jobTitle,
                employerName = updates["employer_name"] ?: currentUser.employerName,
                employeeNo = updates["employee_no"] ?: currentUser.employeeNo,
                yearsInEmployment = updates["years_in_employment"]?.toIntOrNull() ?: currentUser.yearsInEmployment,
                retirementYear = updates["retirement_year"]?.toIntOrNull() ?: currentUser.retirementYear,
                nokMobilePhone = updates["nok_mobile_phone"] ?: currentUser.nokMobilePhone,
                nokTown = updates["nok_town"] ?: currentUser.nokTown,
                nokPhysicalAddress = updates["nok_physical_address"] ?: currentUser.nokPhysicalAddress
            )

            // The copy keeps the same id, and the session gets the same object next, so both local
            // copies match after success.
            customerDao.insertCustomer(updatedCustomer)

            // Update Session Manager with the new profile
            sessionManager.saveCustomer(updatedCustomer)

            Log.d("AuthRepo", "Profile Sync Success: Local Room updated.")
        }

        return response
    }
}
