/*
 * Drives the sign-in, multi-step sign-up, OTP, profile-edit and loan-payout screens by turning
 * each repository call into a value on one of several state flows that the UI observes. Most
 * actions set a Loading or Processing value, call the repository inside viewModelScope, and then
 * replace that value with a success or Error value. Thrown exceptions become fixed
 * connection-style messages. Registration steps, OTP checks, sync lookup and profile edits all
 * share registrationState, so only the outcome of the latest call is visible there. A successful
 * login or OTP check stores the customer and access token through sessionManager, while the
 * customer streams are read from the repository.
 */
package com.lorbetix.financecore.viewmodels

import android.graphics.Bitmap
import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lorbetix.financecore.models.Customer
import com.lorbetix.financecore.models.FullProfileData
import com.lorbetix.financecore.models.LoginRequest
import com.lorbetix.financecore.models.OtpVerificationRequest
import com.lorbetix.financecore.models.RegistrationEmploymentStepRequest
import com.lorbetix.financecore.models.RegistrationNextofKinStepRequest
import com.lorbetix.financecore.models.RegistrationStep1Request
import com.lorbetix.financecore.models.RegistrationStep2Request
import com.lorbetix.financecore.models.RegistrationStep3Request
import com.lorbetix.financecore.models.RegistrationStep4Request
import com.lorbetix.financecore.models.ResendOtpRequest
import com.lorbetix.financecore.repository.AuthRepository
import com.lorbetix.financecore.utils.SessionManager

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Each screen flow has one private MutableStateFlow exposed read-only. The repository and
 * sessionManager are passed in, and sessionManager is internal, so other code in the same module
 * can reach it.
 */
class AuthViewModel(
    val repository: AuthRepository,
    internal val sessionManager: SessionManager
) : ViewModel() {

    init {
        Log.d("AuthVM", "--- AuthViewModel Initialized ---")
        // The currentUser flow declared below starts as null and follows the repository only while
        // something collects it, plus 5 s after the last collector leaves. A null there therefore
        // does not by itself mean signed out. This collector lasts as long as viewModelScope and
        // only logs each emission; it feeds no state flow.
        viewModelScope.launch {
            repository.currentUser.collect { user ->
                if (user != null) {
                    Log.v("AuthVM", "Auth Hydration: User ${user.id} found.")
                } else {
                    Log.d("AuthVM", "Auth Hydration: No local user session found.")
                }
            }
        }
    }

    // --- 1. DATA STREAMS ---

    /**
     * Current signed-in customer from the repository.
     */
    val currentUser: StateFlow<Customer?> = repository.currentUser
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    // --- 2. STATE TRACKING ---
    private val _loginState = MutableStateFlow<AuthLoginState>(AuthLoginState.Idle)
    val loginState: StateFlow<AuthLoginState> = _loginState.asStateFlow()

    /**
     * This is internal rather than private, so code elsewhere in the module can write it. logout
     * only sets Loading and hands this ViewModel to logoutRoutine for the rest.
     */
    internal val _logoutState = MutableStateFlow<AuthLogoutState>(AuthLogoutState.Idle)
    val logoutState: StateFlow<AuthLogoutState> = _logoutState.asStateFlow()

    /**
     * One flow serves every registration step, OTP verification, sync lookup and both profile
     * edits. Each call overwrites the previous value, so a screen sees only the most recent
     * outcome.
     */
    private val _registrationState = MutableStateFlow<RegistrationState>(RegistrationState.Idle)
    val registrationState: StateFlow<RegistrationState> = _registrationState.asStateFlow()

    /**
     * During startDisbursementFlow this moves from Idle through one or more Processing(message)
     * values to Completed or Error. resetFlow puts it back to Idle.
     */
    private val _disbursementFlowState = MutableStateFlow<DisbursementFlowState>(DisbursementFlowState.Idle)
    val disbursementFlowState: StateFlow<DisbursementFlowState> = _disbursementFlowState.asStateFlow()

    private val _loanApplicationState = MutableStateFlow<LoanApplicationState>(LoanApplicationState.Idle)
    val loanApplicationState: StateFlow<LoanApplicationState> = _loanApplicationState.asStateFlow()

    // Profile data from the locally stored customer
    val profileState: StateFlow<FullProfileData?> = repository.localCustomer
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), null)

    // --- 3. ACTIONS ---

    /**
     * Records terms acceptance locally via the repository.
     */
    fun acceptTermsLocally() {
        Log.d("AuthVM", "Recording Terms Acceptance locally via Repository...")
        // The result is not read and no state flow changes, so callers get no signal when the
        // recording finishes.
        viewModelScope.launch {
            repository.recordTermsAcceptance()
        }
    }

    fun resetRegistrationState() {
        // Setting Idle clears the last success or Error. A StateFlow replays its current value to
        // each new collector, so without this a screen that starts collecting again would act on
        // the old outcome.
        _registrationState.value = RegistrationState.Idle
    }

    /**
     * Reset loan state to Idle
     */
    fun resetLoanState() {
        _loanApplicationState.value = LoanApplicationState.Idle
    }

    fun resetFlow() {
        // This returns the payout flow to Idle so a new collector does not replay the last
        // Completed or Error.
        _disbursementFlowState.value = DisbursementFlowState.Idle
    }

    // --- AUTHENTICATION LOGIC ---

    fun login(email: String, password: String) {
        Log.d("AuthVM", "Attempting login for: $email")
        // Loading is set before the launch, so it is visible at once, before the request starts.
        _loginState.value = AuthLoginState.Loading
        viewModelScope.launch {
            try {
                val response = repository.login(LoginRequest(email, password))
                // Both the HTTP status and the body's success flag must hold. A 2xx reply with
                // success false, or with no body, goes to the error branch.
                if (response.isSuccessful && response.body()?.success == true) {
                    val data = response.body()!!.data!!
                    val customer = data.customer
                    Log.i("AuthVM", "Login Success! ID: ${customer?.id}")

                    // The customer and the token are each stored only when present. Success still
                    // carries the whole data object either way.
                    data.customer?.let { sessionManager.saveCustomer(it) }
                    data.accessToken?.let { sessionManager.saveAuthToken(it) }
                    _loginState.value = AuthLoginState.Success(data)
                } else {
                    val errorMsg = response.body()?.message
                    Log.e("AuthVM", "Login Failed: $errorMsg")
                    _loginState.value = AuthLoginState.Error(response.body()?.message ?: "Login failed")
                }
            } catch (e: Exception) {
                Log.e("AuthVM", "Login Exception: ${e.message}")
                // Any thrown exception is reported as the fixed text "Network error", whatever its
                // cause. The real message goes only to the log.
                _loginState.value = AuthLoginState.Error("Network error")
            }
        }
    }

    fun logout(customerId: Int? = null) {
        Log.i("AuthVM", "Logging out customer: $customerId")
        _logoutState.value = AuthLogoutState.Loading
        // With a customer id the repository ends the server session and clears the session and the
        // local customer, whatever the server answers; without one only the session is cleared.
        viewModelScope.launch { logoutRoutine(customerId, this@AuthViewModel) }
    }

    // --- REGISTRATION LOGIC ---

    fun registerStep1(email: String, pass: String, confirm: String) {
        Log.d("AuthVM", "Reg Step 1: Starting for $email")
        // Loading carries a step index. This file uses 1 to 6 for the sign-up steps, 0 for
        // syncLookup, 5 also for the OTP checks, and 18 for profile edits, so the index alone does
        // not identify the call.
        _registrationState.value = RegistrationState.Loading(1)
        viewModelScope.launch {
            try {
                val response = repository.registerStep1(RegistrationStep1Request(email, pass, confirm))
                if (response.isSuccessful && response.body()?.success == true) {
                    // A missing token becomes an empty string, which Step1Success still passes on
                    // to the next step.
                    val token = response.body()?.data?.registrationToken ?: ""
                    Log.i("AuthVM", "Reg Step 1 Success! Token generated.")
                    _registrationState.value = RegistrationState.Step1Success(token)
                } else {
                    _registrationState.value = RegistrationState.Error(response.body()?.message ?: "Step 1 failed")
                }
            } catch (e: Exception) {
                _registrationState.value = RegistrationState.Error("Network error")
            }
        }
    }

    fun registerStep2(registrationToken: String, profilePictureBase64: String?, bitmap: Bitmap?) {
        Log.d("AuthVM", "Reg Step 2: Uploading profile image...")
        _registrationState.value = RegistrationState.Loading(2)
        viewModelScope.launch {
            try {
                // The base64 string goes in the request and the bitmap is passed beside it. The
                // request's third field is always null here.
                val payload = RegistrationStep2Request(registrationToken, profilePictureBase64, null)
                val response = repository.registerStep2(payload, bitmap)
                if (response.isSuccessful && response.body()?.success == true) {
                    Log.i("AuthVM", "Reg Step 2 Success!")
                    // Success passes the same token forward. Steps 2 and 3 show fixed error texts
                    // rather than the server's message.
                    _registrationState.value = RegistrationState.Step2Success(registrationToken)
                } else {
                    _registrationState.value = RegistrationState.Error("Step 2 failed")
                }
            } catch (e: Exception) {
                _registrationState.value = RegistrationState.Error("Network error")
            }
        }
    }

    fun registerStep3(request: RegistrationStep3Request) {
        Log.d("AuthVM", "Reg Step 3: Submitting details for ${request.firstName}")
        _registrationState.value = RegistrationState.Loading(3)
        viewModelScope.launch {
            try {
                val response = repository.registerStep3(request)
                if (response.isSuccessful && response.body()?.success == true) {
                    Log.i("AuthVM", "Reg Step 3 Success!")
                    // The token comes back from the request itself, not from the reply, so it
                    // stays the one step 1 produced.
                    _registrationState.value = RegistrationState.Step3Success(request.registrationToken)
                } else {
                    _registrationState.value = RegistrationState.Error("Step 3 failed")
                }
            } catch (e: Exception) {
                _registrationState.value = RegistrationState.Error("Network error")
            }
        }
    }

    fun submitNextOfKin(request: RegistrationNextofKinStepRequest) {
        _registrationState.value = RegistrationState.Loading(4)
        viewModelScope.launch {
            try {
                val response = repository.submitNextOfKin(request)
                if (response.isSuccessful && response.body()?.success == true) {
                    Log.i("AuthVM", "NOK Step Success!")
                    // NokSuccess carries the request's token forward, like the other step
                    // successes.
                    _registrationState.value = RegistrationState.NokSuccess(request.registrationToken)
                } else {
                    _registrationState.value = RegistrationState.Error(response.body()?.message ?: "Failed to save Next of Kin")
                }
            } catch (e: Exception) {
                _registrationState.value = RegistrationState.Error("Network error")
            }
        }
    }

    fun submitEmployment(request: RegistrationEmploymentStepRequest) {
        Log.d("AuthVM", "Submitting Employment: Employer=${request.employerName}, EmpNo=${request.employeeNo}, Years=${request.yearsInEmployment}")

        // This is the same Loading index that verifyOtp and verifySync later use.
        _registrationState.value = RegistrationState.Loading(5)

        viewModelScope.launch {
            try {
                val response = repository.submitEmployment(request)
                if (response.isSuccessful && response.body()?.success == true) {
                    Log.i("AuthVM", "Employment Step Success for Token: ${request.registrationToken}")
                    _registrationState.value = RegistrationState.EmploymentSuccess(request.registrationToken)
                } else {
                    // Use the API's error message when present
                    val errorMsg = response.body()?.message ?: "Error saving employment"
                    Log.e("AuthVM", "Employment API Error: $errorMsg")
                    _registrationState.value = RegistrationState.Error(errorMsg)
                }
            } catch (e: Exception) {
                Log.e("AuthVM", "Employment Exception: ${e.localizedMessage}")
                // Any exception ends here with a fixed connectivity message; its details go only
                // to the log.
                _registrationState.value = RegistrationState.Error("Connection Failed. Please check your internet.")
            }
        }
    }

    fun registerStep4(token: String, front: String?, back: String?) {
        Log.d("AuthVM", "Reg Step 4: Finalizing documents...")
        _registrationState.value = RegistrationState.Loading(6)
        viewModelScope.launch {
            try {
                // Documents are sent with the status "pending"; front and back may each be null.
                val response = repository.registerStep4(RegistrationStep4Request(token, front, back, "pending"))
                val responseData = response.body()?.data
                // Unlike the earlier steps, success here also needs a non-null data object,
                // because its fields fill Step4Success.
                if (response.isSuccessful && response.body()?.success == true && responseData != null) {
                    Log.i("AuthVM", "Reg Step 4 Success! Handing over to Repository.")
                    // The repository is handed the reply before Step4Success is published, so its
                    // call has returned by the time observers see success.
                    repository.handleStep4Success(responseData)

                    // Missing fields take defaults. For example, a reply with only customerId 42
                    // gives customerNumber "", requiresOtpVerification true, status "pending",
                    // creditScore 300, band "Fair" and 0.0 for both amounts. A missing customerId
                    // becomes 0, which verifyOtp rejects.
                    _registrationState.value = RegistrationState.Step4Success(
                        customerId = responseData.customerId ?: 0,
                        customerNumber = responseData.customerNumber ?: "",
                        name = responseData.name ?: "",
                        email = responseData.email ?: "",
                        phone = responseData.phone ?: "",
                        requiresOtpVerification = responseData.requiresOtpVerification ?: true,
                        verificationStatus = responseData.verificationStatus ?: "pending",
                        creditScore = responseData.creditScore ?: 300,
                        scoreBand = responseData.scoreBand ?: "Fair",
                        creditLimit = responseData.creditLimit ?: 0.0,
                        availableCredit = responseData.availableCredit ?: 0.0
                    )
                } else {
                    _registrationState.value = RegistrationState.Error(response.body()?.message ?: "Step 4 failed")
                }
            } catch (e: Exception) {
                _registrationState.value = RegistrationState.Error("Network error")
            }
        }
    }

    fun verifyOtp(customerId: Int, otp: String) {
        Log.d("AuthVM", "OTP_VERIFY_START: ID=$customerId")

        // Safety Check for valid ID
        if (customerId <= 0) {
            // The check runs before Loading is set and before any request. An id of 0 or below,
            // such as the default from Step4Success or syncLookup, goes straight to Error.
            Log.e("AuthVM", "ABORT: verifyOtp called with invalid ID: $customerId")
            _registrationState.value = RegistrationState.Error("Invalid session. Please restart.")
            return
        }

        // The same index is used as submitEmployment's, so the two are not told apart by Loading
        // alone.
        _registrationState.value = RegistrationState.Loading(5)

        viewModelScope.launch {
            try {
                val response = repository.verifyOtp(OtpVerificationRequest(customerId, otp))

                if (response.isSuccessful && response.body()?.success == true) {
                    val data = response.body()?.data
                    val token = data?.accessToken

                    // A success reply that lacks data or a token is treated as an error, and
                    // nothing from it is saved.
                    if (data != null && token != null) {
                        Log.i("AuthVM", "OTP SUCCESS: Saving token and updating state.")

                        // Save the access token
                        sessionManager.saveAuthToken(token)

                        // Update the local user cache
                        data.customer?.let { sessionManager.saveCustomer(it) }

                        // The token is stored before the customer, and both calls run before the
                        // state changes, so observers of OtpVerified find the save calls already
                        // made.
                        _registrationState.value = RegistrationState.OtpVerified(
                            customer = data.customer!!,
                            accessToken = token
                        )
                    } else {
                        Log.e("AuthVM", "OTP Success but data/token was missing")
                        _registrationState.value = RegistrationState.Error("Invalid server response")
                    }
                } else {
                    // API level rejection (e.g., wrong code)
                    val errorMsg = response.body()?.message ?: "Verification failed"
                    Log.e("AuthVM", "OTP_API_ERROR: $errorMsg")
                    // Here the server's message is shown when present, for example for a wrong
                    // code; otherwise "Verification failed" is shown.
                    _registrationState.value = RegistrationState.Error(errorMsg)
                }
            } catch (e: Exception) {
                Log.e("AuthVM", "OTP_EXCEPTION: ${e.localizedMessage}")
                _registrationState.value = RegistrationState.Error("Connection error. Please try again.")
            }
        }
    }

    fun verifySync(customerId: Int, otp: String) {
        _registrationState.value = RegistrationState.Loading(5)
        viewModelScope.launch {
            try {
                // Unlike verifyOtp, this passes the raw id and code, does no id check, and writes
                // nothing to sessionManager here.
                val response = repository.syncVerifyAndDownload(customerId, otp)
                if (response.isSuccessful && response.body()?.success == true) {
                    _registrationState.value = RegistrationState.OtpVerified(
                        response.body()?.data?.customer!!, response.body()?.data?.accessToken!!
                    )
                } else {
                    _registrationState.value = RegistrationState.Error(response.body()?.message ?: "Sync failed")
                }
            } catch (e: Exception) {
                _registrationState.value = RegistrationState.Error("Network error")
            }
        }
    }

    fun syncLookup(phone: String) {
        // 1. Log the start of the lookup
        Log.d("AuthVM", "Sync Lookup: Initiating for $phone")
        // Index 0 marks the lookup, before any registration step.
        _registrationState.value = RegistrationState.Loading(0)

        viewModelScope.launch {
            try {
                val response = repository.syncLookup(phone)

                // 2. Handle Successful Response
                if (response.isSuccessful && response.body()?.success == true) {
                    val data = response.body()?.data

                    // Log the found Customer ID
                    val foundId = data?.customerId
                    Log.i("AuthVM", "Sync Lookup Success: ID $foundId found for $phone")

                    // A successful lookup is reported as OtpResent with smsSent set, and the expiry
                    // defaults to 10 minutes. A missing customerId becomes 0, which verifyOtp
                    // rejects because it needs an id above 0.
                    _registrationState.value = RegistrationState.OtpResent(
                        expiresIn = data?.otpExpiresIn ?: 10,
                        smsSent = true,
                        customerId = data?.customerId ?: 0 // Extracted from lookup response
                    )
                } else {
                    // The server's message is used when present; otherwise "Account not found".
                    val errorMsg = response.body()?.message ?: "Account not found"
                    _registrationState.value = RegistrationState.Error(errorMsg)
                }
            } catch (e: Exception) {
                // 3. Failure Logging
                Log.e("AuthVM", "Sync Lookup Exception: ${e.localizedMessage}")
                // Any exception from the lookup ends here; the state never stays at Loading(0).
                _registrationState.value = RegistrationState.Error("Network error. Please try again.")
            }
        }
    }

    fun updateProfile(updates: Map<String, String?>) {
        viewModelScope.launch {
            try {
                // Loading is set inside the coroutine, so it appears only once the launch runs,
                // unlike the actions that set it before launching.
                _registrationState.value = RegistrationState.Loading(18) // Indicate active loading
                // Null values are dropped before sending: {"name" to "A", "phone" to null} becomes
                // {"name" to "A"}. An empty or all-null map still makes the call, with an empty
                // map.
                val response = repository.updateProfile(updates.mapNotNull { (k, v) -> v?.let { k to it } }.toMap())
                if (response.isSuccessful && response.body()?.success == true) {
                    // Briefly signal success, then return to idle
                    _registrationState.value = RegistrationState.StepSuccess("done")
                    // Success shows for 1.5 s, and then Idle is written even if another call set a
                    // different state in between. If viewModelScope is cancelled during the wait,
                    // the state stays StepSuccess.
                    delay(1500)
                    _registrationState.value = RegistrationState.Idle
                    Log.d("AuthVM", "Profile text sync complete")
                } else {
                    val errorMsg = response.body()?.message ?: "Failed to update profile info"
                    _registrationState.value = RegistrationState.Error(errorMsg)
                }
            } catch (e: Exception) {
                Log.e("AuthVM", "Update Exception: ${e.localizedMessage}")
                // Here the exception's own message is shown to the user, unlike the sign-up steps,
                // which show fixed texts.
                _registrationState.value = RegistrationState.Error("Network error: ${e.localizedMessage}")
            }
        }
    }

    fun uploadProfilePicture(bitmap: Bitmap) {
        viewModelScope.launch {
            try {
                _registrationState.value = RegistrationState.Loading(18)
                val response = repository.uploadProfilePhoto(bitmap)
                if (response.isSuccessful && response.body()?.success == true) {
                    // This uses the same 1.5 s StepSuccess-then-Idle sequence as updateProfile,
                    // with the same overwrite of anything set in between.
                    _registrationState.value = RegistrationState.StepSuccess("done")
                    delay(1500)
                    _registrationState.value = RegistrationState.Idle
                    Log.d("AuthVM", "Profile photo sync complete")
                } else {
                    // A rejected upload shows a fixed text and ignores any message from the
                    // server.
                    _registrationState.value = RegistrationState.Error("Failed to upload image")
                }
            } catch (e: Exception) {
                Log.e("AuthVM", "Upload Exception: ${e.localizedMessage}")
                _registrationState.value = RegistrationState.Error("Photo upload error: ${e.localizedMessage}")
            }
        }
    }

    fun resendOtp(customerId: Int, purpose: String = "registration") {
        Log.d("AuthVM", "Resending OTP to customer $customerId")
        viewModelScope.launch {
            // The response is not read and no state flow changes. purpose defaults to
            // "registration".
            repository.resendOtp(ResendOtpRequest(customerId, purpose))
        }
    }

    /**
     * Initiates the disbursement, polls the payment status until confirmed,
     * then submits the loan accounting.
     */
    fun startDisbursementFlow(
        productId: Int,
        amount: Double,
        tenure: Int,
        method: String,
        phone: String
    ) {
        viewModelScope.launch {
            // Read from the repository, since currentUser follows it only while something collects
            // it. With no stored customer the guest's id 0 is sent.
            val id = repository.currentUser.first()?.id ?: 0
            Log.d("AuthVM", "Starting Loan Disbursement for ID: $id")
            // Processing is set only after the customer id has been read, inside the coroutine, so
            // until then the flow still shows its earlier value.
            _disbursementFlowState.value = DisbursementFlowState.Processing("Initiating...")

            try {
                // 1. Initiate Disbursement
                val initRes = repository.initiateDisburse(amount, phone, method, id)
                if (initRes.isSuccessful && initRes.body()?.success == true) {
                    // A missing reference_id becomes an empty string, and polling still runs with
                    // it.
                    val ref = initRes.body()?.data?.reference_id ?: ""

                    // 2. Polling for Confirmation
                    _disbursementFlowState.value = DisbursementFlowState.Processing("Checking status...")
                    // attempts starts at 1 and the loop runs while it is below 16, so there are at
                    // most 15 polls, each after a 5 s wait. Confirmation on attempt 3 comes about
                    // 15 s in; with no confirmation the loop gives up after about 75 s plus
                    // request time.
                    var attempts = 1
                    var isConfirmed = false

                    while (attempts < 16) {
                        delay(5000)
                        val statusRes = repository.getPaymentStatus(ref)
                        // A non-2xx reply, or any status other than SUCCESSFUL, just uses up an
                        // attempt. The comparison ignores case, so "successful" also counts. An
                        // exception from a poll ends the whole flow in Error.
                        if (statusRes.isSuccessful) {
                            val status = statusRes.body()?.data?.status
                            if (status?.equals("SUCCESSFUL", true) == true) {
                                isConfirmed = true
                                Log.d("AuthVM", "Payment confirmed on attempt $attempts")
                                break
                            }
                        }
                        attempts++
                    }

                    // Accounting is submitted only after confirmation, with the reference that the
                    // poll confirmed.
                    if (isConfirmed) {
                        _disbursementFlowState.value = DisbursementFlowState.Processing("Finalizing...")
                        // 3. Final Loan Accounting with relevant loan amount and tenure
                        val finalRes = repository.submitLoanAccounting(
                            productId = productId,
                            amount = amount,
                            tenure = tenure,
                            referenceId = ref,
                            phone = phone,
                            channel = method
                        )
                        if (finalRes.isSuccessful && finalRes.body()?.success == true) {
                            // A missing loan_number gives "N/A".
                            val loanNum = finalRes.body()?.data?.loan_number ?: "N/A"
                            _disbursementFlowState.value = DisbursementFlowState.Completed(loanNum)
                        } else {
                            // A failed accounting call still ends in Completed, carrying
                            // "Syncing..." instead of a loan number, so the state type alone does
                            // not show whether accounting succeeded.
                            _disbursementFlowState.value = DisbursementFlowState.Completed("Syncing...")
                        }
                    } else {
                        Log.e("AuthVM", "Loan confirmation timed out.")
                        // After 15 unconfirmed polls the flow ends with "Timeout", and no
                        // accounting call is made.
                        _disbursementFlowState.value = DisbursementFlowState.Error("Timeout")
                    }
                } else {
                    // When initiation is rejected, no polling or accounting happens.
                    _disbursementFlowState.value = DisbursementFlowState.Error(initRes.body()?.message ?: "Payout could not be started")
                }
            } catch (e: Exception) {
                // Exceptions from the initiation call, any poll, or the accounting call all end
                // here.
                _disbursementFlowState.value = DisbursementFlowState.Error("Connection error")
            }
        }
    }
}
