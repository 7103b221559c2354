/*
 * Holds the dashboard screen's state for one customer and exposes three read-only flows: the load
 * state, the merged dashboard data and the application summary counts. Creating the ViewModel
 * starts two things: a one-shot dashboard load and a continuous collection of the repository's
 * summary flow. Both are skipped when customerId is zero or negative. A load syncs local
 * application statuses, reads the local customer and calls the remote dashboard endpoint. It then
 * merges the remote customer with fields from the local record, publishing the data before
 * Success. Every failure ends in an Error state instead of propagating, and navigateByStatus is a
 * separate callback-based lookup.
 */
package com.lorbetix.financecore.viewmodels

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lorbetix.financecore.data.ApplicationSummary
import com.lorbetix.financecore.models.DashboardData
import com.lorbetix.financecore.models.DashboardResponse
import com.lorbetix.financecore.network.ApiClient
import com.lorbetix.financecore.repository.AuthRepository
import com.lorbetix.financecore.utils.SessionManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import retrofit2.Response

/**
 * customerId is fixed for the ViewModel's lifetime, and any value of zero or below is treated as
 * having no valid session.
 */
class DashboardViewModel(
    private val customerId: Int,
    private val sessionManager: SessionManager,
    private val repository: AuthRepository
) : ViewModel() {

    /**
     * Starts as Loading so the UI shows progress before the load launched from init completes.
     */
    private val _dashboardState = MutableStateFlow<DashboardViewState>(DashboardViewState.Loading)
    val dashboardState: StateFlow<DashboardViewState> = _dashboardState.asStateFlow()

    /**
     * Null until the first successful load, and never cleared afterwards, so a failed refresh
     * leaves the previous data visible.
     */
    private val _dashboardData = MutableStateFlow<DashboardData?>(null)
    val dashboardData: StateFlow<DashboardData?> = _dashboardData.asStateFlow()

    /**
     * Zero counts until the repository flow emits; they stay zero when customerId is invalid
     * because observation never starts.
     */
    private val _appSummary = MutableStateFlow(ApplicationSummary(0, 0, 0))
    val appSummary: StateFlow<ApplicationSummary> = _appSummary.asStateFlow()

    init {
        Log.d("DashboardVM", "!!! INIT !!! ViewModel created for customerId: $customerId")
        // Both calls launch in viewModelScope, so their work is cancelled when the ViewModel is
        // cleared.
        loadDashboardData()
        observeApplicationSummary()
    }

    private fun observeApplicationSummary() {
        if (customerId <= 0) return
        viewModelScope.launch {
            // This collection runs until viewModelScope is cancelled, and each emission replaces
            // the whole summary.
            repository.getApplicationSummary(customerId).collect { summary ->
                _appSummary.value = summary
                Log.d("DashboardVM", "Summary Updated: D:${summary.draftCount} S:${summary.submittedCount} A:${summary.approvedCount}")
            }
        }
    }

    /**
     * Looks up the application ID for the given status and passes it to [onResult] (null on failure).
     */
    fun navigateByStatus(status: String, onResult: (Long?) -> Unit) {
        // onResult is called inside the launched coroutine, on viewModelScope's main dispatcher.
        viewModelScope.launch {
            try {
                // Ask repository for the ID associated with this status
                val appId = repository.getApplicationIdByStatus(customerId, status)
                // Passes null through unchanged when the repository finds no ID for this status.
                onResult(appId)
            } catch (e: Exception) {
                Log.e("DashboardVM", "Error finding application ID for status: $status", e)
                onResult(null)
            }
        }
    }

    fun loadDashboardData() {
        if (customerId <= 0) {
            Log.e("DashboardVM", "CANCELLED: customerId is $customerId")
            _dashboardState.value = DashboardViewState.Error("Invalid User session")
            return
        }

        // A refresh resets the state to Loading but keeps the previously loaded data.
        _dashboardState.value = DashboardViewState.Loading

        viewModelScope.launch {
            try {
                Log.d("DashboardVM", ">>> STARTING SYNC for ID: $customerId")
                // The sync is awaited before the local read and the network call; if it throws,
                // the catch below turns it into an Error.
                repository.syncLocalApplicationStatuses()

                // This may be null, in which case every locally sourced field below becomes null.
                val localCustomer = repository.getCustomerById(customerId)
                val apiService = ApiClient.getApiService()
                val response: Response<DashboardResponse> = apiService.getDashboardData(customerId)

                if (response.isSuccessful) {
                    val body = response.body()
                    // Success needs both the success flag and a non-null payload; otherwise the
                    // server's message, or a default, becomes the Error text.
                    if (body?.success == true && body.data != null) {
                        val apiData = body.data

                        // A null remote customer leaves mergedCustomer null. The profile picture
                        // falls back to the API value only when the local one is null, but the
                        // next-of-kin and employment fields always take the local values, even
                        // nulls, discarding the API's.
                        val mergedCustomer = apiData.customer?.copy(
                            // 1. Profile Picture Priority: Keep local URI if it exists
                            profilePicture = localCustomer?.profilePicture ?: apiData.customer.profilePicture,

                            // 2. Next-of-kin details come from the local record
                            nokFirstName = localCustomer?.nokFirstName,
                            nokSurname = localCustomer?.nokSurname,
                            nokMobilePhone = localCustomer?.nokMobilePhone,
                            nokPhysicalAddress = localCustomer?.nokPhysicalAddress,

                            // 3. Employment details come from the local record
                            employerName = localCustomer?.employerName,
                            jobTitle = localCustomer?.jobTitle,
                            employmentType = localCustomer?.employmentType
                        )

                        // The data is published before Success so that observers reacting to the
                        // state find it already set.
                        _dashboardData.value = apiData.copy(customer = mergedCustomer)
                        _dashboardState.value = DashboardViewState.Success
                        Log.i("DashboardVM", "FINISH: Successfully merged API & Local data for $customerId")
                    } else {
                        _dashboardState.value = DashboardViewState.Error(body?.message ?: "Data fetch failed")
                    }
                } else {
                    // An HTTP 500, for example, yields "Server error (500)".
                    _dashboardState.value = DashboardViewState.Error("Server error (${response.code()})")
                }
            } catch (e: Exception) {
                Log.e("DashboardVM", "CRASH during Sync: ${e.message}", e)
                _dashboardState.value = DashboardViewState.Error("Network or Database failure")
            }
        }
    }

    /**
     * Reruns the full load, including the status sync.
     */
    fun refreshData() {
        loadDashboardData()
    }
}
