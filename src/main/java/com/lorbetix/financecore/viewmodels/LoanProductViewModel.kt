/*
 * Holds the loan application form as Compose state and StateFlows, saves it as a local draft row
 * through the repository, and takes it through eligibility check, document and signature capture,
 * OTP request and final multipart submission. currentAppId links the steps. persistApplication or
 * loadDraftIntoState sets it, and the requirement, OTP and submission calls do nothing when it is
 * null. Eligibility results feed the fee fields written by persistApplication. The final
 * submission reads the stored row and requirement drafts, not the live form fields, so a persist
 * must finish before verifyLoanSubmission is called.
 */
package com.lorbetix.financecore.viewmodels

import android.util.Log
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorbetix.financecore.models.FinalSubmissionRequest
import com.lorbetix.financecore.models.LoanApplicationEntity
import com.lorbetix.financecore.models.LoanOffer
import com.lorbetix.financecore.models.LoanType
import com.lorbetix.financecore.models.RequirementDraftEntity
import com.lorbetix.financecore.repository.AuthRepository
import com.lorbetix.financecore.ui.screens.Requirement
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * VIEWMODEL: Handles the loan application lifecycle and state management.
 */
class LoanProductViewModel(val repository: AuthRepository) : ViewModel() {

    // --- Loan Origination & Application State ---

    var currentAppId by mutableStateOf<Long?>(null)

    /**
     * The same flag is set by fetchAvailableProducts, loadProductData, loadDraftIntoState,
     * requestApplicationOtp and verifyLoanSubmission. Each of them clears it in a finally block.
     */
    internal val _isLoading = mutableStateOf(false)
    val isLoading: State<Boolean> = _isLoading

    /**
     * Starts Idle. checkLoanEligibility moves it through Loading to Approved, Declined or Error,
     * and loadDraftIntoState writes Approved directly. persistApplication uses fee values only
     * from Approved, so in any other state every fee amount it stores is 0.0.
     */
    private val _eligibilityState = MutableStateFlow<EligibilityUiState>(EligibilityUiState.Idle)
    val eligibilityState: StateFlow<EligibilityUiState> = _eligibilityState.asStateFlow()

    /**
     * Replaced only by fetchAvailableProducts. If that fetch throws, the previous list stays.
     */
    private val _availableProducts = MutableStateFlow<List<LoanType>>(emptyList())
    val availableProducts: StateFlow<List<LoanType>> = _availableProducts.asStateFlow()

    /**
     * Set by loadProductData, loadDraftIntoState and preloadFromDashboard. persistApplication
     * reads its product name, monthlyRate and interestMethod.
     */
    private val _selectedProduct = mutableStateOf<LoanType?>(null)
    val selectedProduct: State<LoanType?> = _selectedProduct

    /**
     * The product's requirement list. loadRequirementsForUpload seeds the per-application drafts
     * from it, so it must be filled before that call to have any effect.
     */
    private val _requirements = mutableStateOf<List<Requirement>>(emptyList())
    val requirements: State<List<Requirement>> = _requirements

    // Local file tracking for multi-document uploads
    var requirementDrafts by mutableStateOf<List<RequirementDraftEntity>>(emptyList())

    // Signature management - tracks the local path for both UI and API submission
    var loanSignaturePath by mutableStateOf<String?>(null)

    /**
     * requestApplicationOtp moves it from Loading to Sent or Error. verifyLoanSubmission moves it
     * from Verifying to Success or Error. resetOtpState returns it to Idle.
     */
    internal val _otpState = MutableStateFlow<OtpUiState>(OtpUiState.Idle)
    val otpState: StateFlow<OtpUiState> = _otpState.asStateFlow()

    // --- Detailed Form States (Mapped to Room Entity) ---
    var loanEmployerName by mutableStateOf("")
    var loanManNumber by mutableStateOf("")
    var loanJobPosition by mutableStateOf("")
    /**
     * Only the exact value "Contract" makes persistApplication store the two contract dates. Any
     * other type stores them as null.
     */
    var loanEmploymentType by mutableStateOf("Permanent")
    var loanEmploymentYears by mutableStateOf("")
    var loanContractStart by mutableStateOf("")
    var loanContractExpiry by mutableStateOf("")
    var loanEmployerPhysicalAddress by mutableStateOf("")
    var loanEmployerPostalAddress by mutableStateOf("")
    var loanEmployerTown by mutableStateOf("")
    var loanEmployerProvince by mutableStateOf("")
    /**
     * The text fields for gross salary, employment years and retirement year are parsed when
     * persisting. Text that is empty or not numeric becomes null in the entity; for example "12k"
     * gives a grossSalary of null.
     */
    var loanGrossSalary by mutableStateOf("")
    var loanRetirementYear by mutableStateOf("")

    var loanNokFirstName by mutableStateOf("")
    var loanNokSurname by mutableStateOf("")
    var loanNokRelationship by mutableStateOf("")
    var loanNokPhone by mutableStateOf("")
    var loanNokAddress by mutableStateOf("")
    var loanNokPhysicalAddress by mutableStateOf("")
    var loanNokPostalAddress by mutableStateOf("")
    var loanNokTown by mutableStateOf("")
    var loanNokProvince by mutableStateOf("")
    /**
     * Also the fallback when a resumed draft has no kinCountry.
     */
    var loanNokCountry by mutableStateOf("Zambia")

    // --- Financial & Eligibility Data ---
    var loanAmount by mutableStateOf(0.0)
    /**
     * Months. Written by persistApplication and loadDraftIntoState, and read together with
     * loanAmount and loanProductId by requestApplicationOtp.
     */
    var loanTenure by mutableStateOf(0)
    var loanNetSalary by mutableStateOf(0.0)
    var loanProductId by mutableStateOf(0)

    /**
     * Stored as the entity's processingFee rate only when eligibility is not Approved. For
     * example, in Idle with this field at 1.5 the row gets 1.5, while Approved with
     * processingFeeRate 3.0 gives 3.0. loadDraftIntoState does not restore it.
     */
    var processingFee by mutableStateOf(0.0)
    /**
     * This is stored together with the rate from an Approved state. The loan calculator sets it,
     * with the penalty, from the chosen product, and a resumed draft restores its own.
     */
    var processingFeeBasis by mutableStateOf("initial_amount")
    /**
     * Copied unchanged into every persisted row and restored from a resumed draft.
     */
    var penaltyRate by mutableStateOf(0.0)
    var penaltyBasis by mutableStateOf("fixed")

    /**
     * "Normal" stays unless preloadFromDashboard switches it to "Fast Loan" or a resumed draft
     * restores its own.
     */
    var applicationType by mutableStateOf("Normal")

    // --- Disbursement Setup ---
    var loanPaymentMethod by mutableStateOf("Mobile Money")
    /**
     * Bank fields are written only when loanPaymentMethod is exactly "Bank", and the mobile fields
     * only when it is exactly "Mobile Money". Any other method string stores all of them as null.
     */
    var loanBankName by mutableStateOf("")
    var loanBankBranch by mutableStateOf("")
    var loanSwiftCode by mutableStateOf("")
    var loanAccountNumber by mutableStateOf("")
    var loanAccountHolder by mutableStateOf("")
    var loanMobileChannel by mutableStateOf("Airtel Mobile Money")
    var loanMobileNumber by mutableStateOf("")

    /**
     * Maps UI form fields to a LoanApplicationEntity and persists it to Room.
     */
    fun persistApplication(
        customerId: Int,
        productId: Int,
        amount: Double,
        months: Int,
        salary: Double
    ) {
        // These assignments run at once, before the coroutine, so the UI and requestApplicationOtp
        // see the new values even if the store write later fails.
        loanProductId = productId
        loanAmount = amount
        loanTenure = months
        loanNetSalary = salary

        // The product name and eligibility result are captured when the call is made. Interest
        // rate and interest method are read from _selectedProduct again when the coroutine builds
        // the entity, so a product change in between splits them.
        val currentProduct = _selectedProduct.value
        val productName = currentProduct?.product ?: "Unknown Product"
        val elData = _eligibilityState.value as? EligibilityUiState.Approved

        viewModelScope.launch {
            // Local time in the default locale. It is used as createdAt only when no stored row
            // supplies one.
            val now = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
            // The id is read once here and decides both the row identity and insert versus update:
            // when null the entity gets id 0 and a fresh "APP-" millisecond timestamp, otherwise
            // it reuses currentAppId and keeps the stored row's number and creation time
            // ("APP-RECOVERED" if that row is gone).
            val existingId = currentAppId
            // A lookup happens only on the update path. A null existing row there still updates by
            // id, with the "APP-RECOVERED" number.
            val existing = existingId?.let { repository.getApplicationById(it) }
            // Status is always written as "draft". Interest rate falls back to 25.0 when no
            // product is selected and interest method to "reducing_balance". Fee amounts come only
            // from an Approved state, for example netDisbursement 4800.0 from Approved, or 0.0
            // otherwise.
            val entity = LoanApplicationEntity(
                id = existingId ?: 0,
                applicationNumber = if (existingId == null) "APP-${System.currentTimeMillis()}" else existing?.applicationNumber ?: "APP-RECOVERED",
                productName = productName,
                signatureLocalPath = loanSignaturePath,
                customerId = customerId,
                productId = productId,
                loanAmount = amount,
                loanTenure = months,
                interestRate = _selectedProduct.value?.monthlyRate ?: 25.0,
                status = "draft",
                installmentAmount = elData?.installmentAmount ?: 0.0,
                processingFeeAmount = elData?.processingFee ?: 0.0,
                adminFeeAmount = elData?.adminFee ?: 0.0,
                insuranceFeeAmount = elData?.insuranceFee ?: 0.0,
                netDisbursement = elData?.netDisbursement ?: 0.0,
                suggestedPaymentMethod = loanPaymentMethod,
                bankBranch = if (loanPaymentMethod == "Bank") loanBankBranch else null,
                bankName = if (loanPaymentMethod == "Bank") loanBankName else null,
                swiftCode = if (loanPaymentMethod == "Bank") loanSwiftCode else null,
                mobileChannel = if (loanPaymentMethod == "Mobile Money") loanMobileChannel else null,
                mobileNumber = if (loanPaymentMethod == "Mobile Money") loanMobileNumber else null,
                accountNumber = if (loanPaymentMethod == "Bank") loanAccountNumber else null,
                accountHolder = if (loanPaymentMethod == "Bank") loanAccountHolder else null,
                processingFee = elData?.processingFeeRate ?: processingFee,
                processingFeeBasis = processingFeeBasis,
                adminFee = elData?.adminFeeRate ?: 0.0,
                insuranceFee = elData?.insuranceFeeRate ?: 0.0,
                penaltyRate = penaltyRate,
                penaltyBasis = penaltyBasis,
                applicationType = applicationType,
                employeeNumber = loanManNumber,
                employmentYears = loanEmploymentYears.toIntOrNull(),
                retirementYear = loanRetirementYear.toIntOrNull(),
                employerName = loanEmployerName,
                jobTitle = loanJobPosition,
                employerPhysicalAddress = loanEmployerPhysicalAddress,
                employerPostalAddress = loanEmployerPostalAddress,
                employerTown = loanEmployerTown,
                employerProvince = loanEmployerProvince,
                employmentType = loanEmploymentType,
                contractStartDate = if (loanEmploymentType == "Contract") loanContractStart else null,
                contractExpiryDate = if (loanEmploymentType == "Contract") loanContractExpiry else null,
                grossSalary = loanGrossSalary.toDoubleOrNull(),
                netSalary = salary,
                kinFirstName = loanNokFirstName,
                kinSurname = loanNokSurname,
                kinRelationship = loanNokRelationship,
                kinTelephone = loanNokPhone,
                kinPhysicalAddress = loanNokPhysicalAddress,
                kinPostalAddress = loanNokPostalAddress,
                kinTown = loanNokTown,
                kinProvince = loanNokProvince,
                kinCountry = loanNokCountry,
                createdAt = existing?.createdAt ?: now,
                interestMethod = _selectedProduct.value?.interestMethod ?: "reducing_balance"
            )

            // Failures are only logged. The caller gets no result, and the form state set above
            // stays as it is.
            try {
                if (existingId == null) {
                    val newId = repository.saveLocalApplication(entity)
                    // The new row id is stored only after the insert returns, and from then on
                    // every call takes the update branch until a new application clears it. If
                    // the insert throws, currentAppId stays null and the next call inserts again.
                    currentAppId = newId
                } else {
                    // Each update writes the whole entity built above, so every column reflects
                    // the current form fields and status goes back to "draft".
                    repository.updateLocalApplication(entity)
                }
            } catch (e: Exception) {
                Log.e("LoanVM", "Persist failed: ${e.message}")
            }
        }
    }

    /**
     * Preloads a dashboard loan offer into the application state.
     */
    fun preloadFromDashboard(offer: LoanOffer?) {
        // A null or unavailable offer leaves all existing state untouched.
        if (offer == null || !offer.available) return

        // Falls back to 5 when the offer has no productId. The LoanType built below uses the same
        // fallback.
        loanProductId = offer.productId ?: 5

        // persistApplication stores this value, and it survives until a draft load replaces it.
        applicationType = "Fast Loan"

        // A null list becomes empty. With an empty master list and no stored drafts,
        // loadRequirementsForUpload ends with no drafts.
        _requirements.value = offer.requirements ?: emptyList()

        val productId = offer.productId ?: 5
        val productName = offer.productName ?: "Fast Loan"
        // The offer's rate goes into monthlyRate, which persistApplication stores as interestRate.
        // An offer with no rate therefore persists 2.0, with rateType "daily".
        val rate = offer.interestRate ?: 2.0
        val rateType = offer.rateType ?: "daily"

        // Ensure _selectedProduct aligns with the Dashboard Offer details for UI consistency
        _selectedProduct.value = LoanType(
            id = productId,
            product = productName,
            rateType = rateType,
            monthlyRate = rate,
            interestMethod = "simple_interest"
        )

        // When the offer has no requirement list the size prints as null.
        Log.d("LoanVM", "Preloaded ${offer.tierName} offer with ${offer.requirements?.size} requirements")
    }

    /**
     * Resumes a stored draft by id. If no row exists, the early return still runs the finally
     * block, so loading is cleared and the other state is left as it was.
     */
    fun loadDraftIntoState(appId: Long) {
        viewModelScope.launch {
            _isLoading.value = true
            try {
                val draft = repository.getApplicationById(appId) ?: return@launch
                // Setting the id makes every later persistApplication call update this row instead
                // of inserting a new one.
                currentAppId = draft.id
                loanAmount = draft.loanAmount
                loanTenure = draft.loanTenure
                loanProductId = draft.productId
                // A draft with no net salary restores 0.0.
                loanNetSalary = draft.netSalary ?: 0.0
                loanSignaturePath = draft.signatureLocalPath
                applicationType = draft.applicationType
                processingFeeBasis = draft.processingFeeBasis
                penaltyRate = draft.penaltyRate
                penaltyBasis = draft.penaltyBasis

                // Immediate UI sync for fee labels and approved metadata
                _eligibilityState.value = EligibilityUiState.Approved(
                    message = "Draft resumed.",
                    installmentAmount = draft.installmentAmount,
                    processingFee = draft.processingFeeAmount,
                    processingFeeRate = draft.processingFee,
                    adminFee = draft.adminFeeAmount,
                    adminFeeRate = draft.adminFee,
                    insuranceFee = draft.insuranceFeeAmount,
                    insuranceFeeRate = draft.insuranceFee,
                    netDisbursement = draft.netDisbursement
                )

                // Nullable columns become empty strings or their defaults. Numbers turn back into
                // text; a grossSalary of 12000.0 becomes "12000.0", which parses to the same value
                // on the next persist.
                loanEmployerName = draft.employerName ?: ""
                loanManNumber = draft.employeeNumber ?: ""
                loanJobPosition = draft.jobTitle ?: ""
                loanEmploymentType = draft.employmentType ?: "Permanent"
                loanEmploymentYears = draft.employmentYears?.toString() ?: ""
                loanContractStart = draft.contractStartDate ?: ""
                loanContractExpiry = draft.contractExpiryDate ?: ""
                loanEmployerPhysicalAddress = draft.employerPhysicalAddress ?: ""
                loanEmployerPostalAddress = draft.employerPostalAddress ?: ""
                loanEmployerTown = draft.employerTown ?: ""
                loanEmployerProvince = draft.employerProvince ?: ""
                loanGrossSalary = draft.grossSalary?.toString() ?: ""
                loanRetirementYear = draft.retirementYear?.toString() ?: ""
                
                loanNokFirstName = draft.kinFirstName ?: ""
                loanNokSurname = draft.kinSurname ?: ""
                loanNokRelationship = draft.kinRelationship ?: ""
                loanNokPhone = draft.kinTelephone ?: ""
                loanNokPhysicalAddress = draft.kinPhysicalAddress ?: ""
                loanNokPostalAddress = draft.kinPostalAddress ?: ""
                loanNokTown = draft.kinTown ?: ""
                loanNokProvince = draft.kinProvince ?: ""
                loanNokCountry = draft.kinCountry ?: "Zambia"

                // A draft with no method falls back to "Mobile Money". With a null mobileChannel
                // the channel falls back to "Airtel Mobile Money".
                loanPaymentMethod = draft.suggestedPaymentMethod ?: "Mobile Money"
                loanBankName = draft.bankName ?: ""
                loanBankBranch = draft.bankBranch ?: ""
                loanSwiftCode = draft.swiftCode ?: ""
                loanAccountNumber = draft.accountNumber ?: ""
                loanAccountHolder = draft.accountHolder ?: ""
                loanMobileChannel = draft.mobileChannel ?: "Airtel Mobile Money"
                loanMobileNumber = draft.mobileNumber ?: ""

                // Product details are fetched after the form is filled. If they come back null,
                // the selected product and requirement list keep their earlier values and the
                // drafts are not reloaded.
                val productData = repository.getProductDetails(draft.productId)
                productData?.let { data ->
                    _selectedProduct.value = data.product
                    _requirements.value = data.requirements
                    // Runs as its own coroutine and reads the requirement list set just above, so
                    // it seeds drafts for this product if none are stored.
                    loadRequirementsForUpload(draft.id)
                }
            } catch (e: Exception) {
                Log.e("LoanVM", "Load failed: ${e.message}")
            } finally {
                _isLoading.value = false
            }
        }
    }

    /**
     * Does nothing without a current application. The draft is looked up in the in-memory list, so
     * its name falls back to "Document" if the list has not been loaded.
     */
    fun deleteRequirementDocument(requirementId: Int) {
        currentAppId?.let { appId ->
            viewModelScope.launch {
                // Get current draft to prepare for removal
                val draft = requirementDrafts.find { it.requirementId == requirementId }
                
                // 1. Delete local file if it exists
                draft?.localFilePath?.let { path ->
                    val file = File(path)
                    // The result of the delete is ignored. The stored path is reset below either
                    // way.
                    if (file.exists()) file.delete()
                }

                // 2. Clear path in Room (reset to null)
                val clearedDraft = RequirementDraftEntity(
                    applicationId = appId,
                    requirementId = requirementId,
                    requirementName = draft?.requirementName ?: "Document",
                    localFilePath = null
                )
                // The entity keeps the same application and requirement ids with a null path. The
                // reload that follows shows whatever the repository then holds.
                repository.saveRequirementDraft(clearedDraft)

                // 3. Refresh state from Room
                loadRequirementsForUpload(appId)
            }
        }
    }

    /**
     * Local-only update of signature path. Updates Room immediately.
     * Does NOT trigger remote upload.
     */
    fun updateSignaturePath(appId: Long, path: String) {
        // The in-memory path changes at once. The stored row changes only if a row with appId
        // exists; otherwise the coroutine returns without writing.
        loanSignaturePath = path
        viewModelScope.launch {
            try {
                // Find existing draft to preserve other data
                val existing = repository.getApplicationById(appId) ?: return@launch
                // Only the signature column changes. All other stored values stay as they were,
                // unlike persistApplication, which rewrites every column from the form.
                val updated = existing.copy(signatureLocalPath = path)
                repository.updateLocalApplication(updated)
                Log.d("LoanVM", "Room updated with signature path: $path")
            } catch (e: Exception) {
                Log.e("LoanVM", "Error updating signature path: ${e.message}")
            }
        }
    }

    /**
     * A direct pass-through, so callers must be inside a coroutine.
     */
    suspend fun getApplicationById(appId: Long): LoanApplicationEntity? {
        return repository.getApplicationById(appId)
    }

    /**
     * The loading flag is raised before the launch, so the UI sees it on the same frame as the
     * call.
     */
    fun fetchAvailableProducts() {
        _isLoading.value = true
        viewModelScope.launch {
            try {
                val products = repository.getAvailableProducts()
                _availableProducts.value = products
            } catch (e: Exception) {
                Log.e("LoanVM", "Fetch products error: ${e.message}")
            } finally {
                _isLoading.value = false
            }
        }
    }

    /**
     * A null result leaves the current product and requirements as they are.
     */
    fun loadProductData(productId: Int) {
        _isLoading.value = true
        viewModelScope.launch {
            try {
                val data = repository.getProductDetails(productId)
                data?.let {
                    _selectedProduct.value = it.product
                    _requirements.value = it.requirements
                }
            } catch (e: Exception) {
                // A failure here overwrites any Approved eligibility. A persistApplication after
                // this stores zero fee amounts.
                _eligibilityState.value = EligibilityUiState.Error("Failed to load details")
            } finally {
                _isLoading.value = false
            }
        }
    }

    /**
     * Loading is set before the request, so persistApplication calls made while it runs store zero
     * fee amounts.
     */
    fun checkLoanEligibility(customerId: Int, productId: Int, amount: Double, months: Int, netSalary: Double) {
        _eligibilityState.value = EligibilityUiState.Loading
        viewModelScope.launch {
            try {
                val response = repository.checkEligibility(customerId, productId, amount, months, netSalary)
                // A null response and one with success false both become the same Error. Only a
                // successful response is split into Approved or Declined by its eligible flag.
                if (response?.success == true) {
                    if (response.eligible) {
                        _eligibilityState.value = EligibilityUiState.Approved(
                            message = response.message,
                            installmentAmount = response.installmentAmount,
                            processingFee = response.processingFee,
                            processingFeeRate = response.processingFeeRate,
                            adminFee = response.adminFee,
                            adminFeeRate = response.adminFeeRate,
                            insuranceFee = response.insuranceFee,
                            insuranceFeeRate = response.insuranceFeeRate,
                            netDisbursement = response.netDisbursement
                        )
                    } else {
                        _eligibilityState.value = EligibilityUiState.Declined(response.message)
                    }
                } else {
                    _eligibilityState.value = EligibilityUiState.Error("Session Expired or Invalid Response")
                }
            } catch (e: Exception) {
                Log.e("LoanVM", "Eligibility check failed: ${e.message}")
                // An exception with no message shows as "Unknown Error".
                _eligibilityState.value = EligibilityUiState.Error(e.message ?: "Unknown Error")
            }
        }
    }

    /**
     * Returning to Idle means the next persist stores zero fee amounts and falls back to the
     * processingFee field.
     */
    fun resetEligibility() { _eligibilityState.value = EligibilityUiState.Idle }

    /**
     * Seeding happens only when no drafts are stored at all. For example, with three product
     * requirements and no rows, it saves three drafts with null paths and then reads them back. If
     * even one draft exists, the master list is ignored and the stored rows are shown as they are.
     */
    fun loadRequirementsForUpload(appId: Long) {
        viewModelScope.launch {
            val existing = repository.getRequirementDrafts(appId)
            val masterList = _requirements.value

            // Seed drafts from the product's requirement list when none are stored yet
            if (existing.isEmpty() && masterList.isNotEmpty()) {
                masterList.forEach { master ->
                    repository.saveRequirementDraft(RequirementDraftEntity(
                        applicationId = appId,
                        requirementId = master.id,
                        requirementName = master.name,
                        localFilePath = null
                    ))
                }
                requirementDrafts = repository.getRequirementDrafts(appId)
            } else {
                requirementDrafts = existing
            }
        }
    }

    /**
     * Does nothing without a current application. The name comes from the loaded draft with the
     * same requirement id, or "Document" if none is loaded, and the list is reloaded after the
     * write.
     */
    fun updateRequirementPath(requirementId: Int, path: String) {
        currentAppId?.let { appId ->
            viewModelScope.launch {
                val existingName = requirementDrafts.find { it.requirementId == requirementId }?.requirementName ?: "Document"
                repository.saveRequirementDraft(RequirementDraftEntity(
                    applicationId = appId,
                    requirementId = requirementId,
                    requirementName = existingName,
                    localFilePath = path
                ))
                loadRequirementsForUpload(appId)
            }
        }
    }

    /**
     * Without a current application it returns before any state changes. The values are captured
     * from the live fields at call time, not from the stored row.
     */
    fun requestApplicationOtp(customerId: Int) {
        val appId = currentAppId ?: return
        val pId = loanProductId
        val amt = loanAmount
        val months = loanTenure

        _isLoading.value = true
        _otpState.value = OtpUiState.Loading
        viewModelScope.launch {
            try {
                // Also sends the local application id, so the server request is tied to this
                // draft.
                val response = repository.requestApplicationOtp(customerId, pId, amt, months, appId)
                if (response?.success == true) {
                    _otpState.value = OtpUiState.Sent
                } else {
                    // A null response and one with success false both end in Error, using the
                    // response message when there is one.
                    _otpState.value = OtpUiState.Error(response?.message ?: "OTP request failed")
                }
            } catch (e: Exception) {
                _otpState.value = OtpUiState.Error("System Error: ${e.message}")
            } finally {
                _isLoading.value = false
            }
        }
    }

    /**
     * Builds the submission from the stored row and stored drafts. Form edits that were never
     * persisted are not sent, and a missing row ends in Error.
     */
    fun verifyLoanSubmission(customerId: Int, otpCode: String, onFinalSuccess: () -> Unit) {
        val appId = currentAppId ?: return
        _isLoading.value = true
        _otpState.value = OtpUiState.Verifying
        viewModelScope.launch {
            try {
                val localData = repository.getApplicationById(appId)
                val drafts = repository.getRequirementDrafts(appId)

                if (localData != null) {
                    val request = FinalSubmissionRequest(
                        applicationId = appId,
                        otp = otpCode,
                        customerId = customerId,
                        productId = localData.productId,
                        amount = localData.loanAmount,
                        tenure = localData.loanTenure,
                        employerName = localData.employerName,
                        employeeNumber = localData.employeeNumber,
                        jobTitle = localData.jobTitle,
                        employmentType = localData.employmentType,
                        employmentYears = localData.employmentYears,
                        netSalary = localData.netSalary,
                        employerPhysicalAddress = localData.employerPhysicalAddress,
                        employerPostalAddress = localData.employerPostalAddress,
                        employerTown = localData.employerTown,
                        employerProvince = localData.employerProvince,
                        grossSalary = localData.grossSalary,
                        retirementYear = localData.retirementYear,
                        kinFirstName = localData.kinFirstName,
                        kinSurname = localData.kinSurname,
                        kinRelationship = localData.kinRelationship,
                        kinTelephone = localData.kinTelephone,
                        kinPhysicalAddress = localData.kinPhysicalAddress,
                        kinPostalAddress = localData.kinPostalAddress,
                        kinTown = localData.kinTown,
                        kinProvince = localData.kinProvince,
                        kinCountry = localData.kinCountry,
                        interestRate = localData.interestRate,
                        interestMethod = localData.interestMethod ?: "reducing_balance",
                        processingFee = localData.processingFee,
                        processingFeeBasis = localData.processingFeeBasis,
                        penaltyRate = localData.penaltyRate,
                        penaltyBasis = localData.penaltyBasis,
                        applicationType = localData.applicationType,
                        signatureLocalPath = localData.signatureLocalPath,
                        suggestedPaymentMethod = localData.suggestedPaymentMethod,
                        bankName = localData.bankName,
                        bankBranch = localData.bankBranch,
                        accountNumber = localData.accountNumber,
                        mobileChannel = localData.mobileChannel,
                        mobileNumber = localData.mobileNumber,
                        installmentAmount = localData.installmentAmount,
                        processingFeeAmount = localData.processingFeeAmount,
                        adminFeeAmount = localData.adminFeeAmount,
                        insuranceFeeAmount = localData.insuranceFeeAmount,
                        netDisbursement = localData.netDisbursement
                    )

                    // Each draft whose path points to an existing file becomes a part named with
                    // its requirement id; requirement 7 becomes "documents[7]". Every document is
                    // labelled image/jpeg, and missing files are skipped without notice.
                    val fileParts = mutableListOf<MultipartBody.Part>()
                    drafts.forEach { draft ->
                        draft.localFilePath?.let { path ->
                            val file = File(path)
                            if (file.exists()) {
                                val reqBody = file.asRequestBody("image/jpeg".toMediaTypeOrNull())
                                val part = MultipartBody.Part.createFormData("documents[${draft.requirementId}]", file.name, reqBody)
                                fileParts.add(part)
                            }
                        }
                    }

                    // Attach signature
                    localData.signatureLocalPath?.let { sigPath ->
                        val sigFile = File(sigPath)
                        // The signature part is named "signature" and labelled image/png. It is
                        // added only if the file is still on disk.
                        if (sigFile.exists()) {
                            val sigBody = sigFile.asRequestBody("image/png".toMediaTypeOrNull())
                            fileParts.add(MultipartBody.Part.createFormData("signature", sigFile.name, sigBody))
                        }
                    }

                    // onFinalSuccess runs only after a successful response, and it runs inside
                    // this coroutine after the state is set to Success.
                    val response = repository.submitFinalApplication(request, fileParts, appId)
                    if (response?.success == true) {
                        _otpState.value = OtpUiState.Success
                        onFinalSuccess()
                    } else {
                        _otpState.value = OtpUiState.Error(response?.message ?: "Submission Failed")
                    }
                } else {
                    // Reached when the row for currentAppId no longer exists.
                    _otpState.value = OtpUiState.Error("Local record missing")
                }
            } catch (e: Exception) {
                _otpState.value = OtpUiState.Error("System Error: ${e.message}")
            } finally {
                _isLoading.value = false
            }
        }
    }

    /**
     * Clears Sent, Success or Error so the OTP flow can start again.
     */
    fun resetOtpState() { _otpState.value = OtpUiState.Idle }

    /**
     * Initializes the NRC front and back requirement drafts for special offers.
     */
    fun initializeSpecialOfferRequirements(appId: Long) {
        // Adds fixed requirement ids 7 and 8, named "NRC Front Side" and "NRC Back Side", for the
        // given application.
        viewModelScope.launch {
            // Special offers require both sides of the NRC
            val requirements = listOf(
                RequirementDraftEntity(applicationId = appId, requirementId = 7, requirementName = "NRC Front Side", localFilePath = null),
                RequirementDraftEntity(applicationId = appId, requirementId = 8, requirementName = "NRC Back Side", localFilePath = null)
            )

            // Check if already initialized to avoid duplicates
            val existing = repository.getRequirementDrafts(appId)
            
            // Checks each id on its own, so a draft that already exists keeps its stored file path
            // and only the missing side is added. Repeated calls add nothing.
            val hasFront = existing.any { it.requirementId == 7 }
            val hasBack = existing.any { it.requirementId == 8 }

            if (!hasFront) repository.saveRequirementDraft(requirements[0])
            if (!hasBack) repository.saveRequirementDraft(requirements[1])

            // Refresh state from Room to ensure any existing paths are shown in the UI
            requirementDrafts = repository.getRequirementDrafts(appId)
            // By this point requirementDrafts holds every stored draft for the application,
            // including any seeded from the product list, not only these two.
            Log.d("LoanVM", "Special requirements initialized for App: $appId")
        }
    }
}
