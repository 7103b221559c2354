package com.lorbetix.financecore.auth

import androidx.test.core.app.ApplicationProvider
import com.lorbetix.financecore.data.AppDatabase
import com.lorbetix.financecore.models.Customer
import com.lorbetix.financecore.models.RegistrationStep1Request
import com.lorbetix.financecore.models.RegistrationStep3Request
import com.lorbetix.financecore.models.RegistrationStep4Request
import com.lorbetix.financecore.network.ApiClient
import kotlinx.coroutines.runBlocking

private fun customerDao() = AppDatabase.getDatabase(ApplicationProvider.getApplicationContext()).customerDao()

/**
 * Registers a customer on the server up to step 4 without verifying the code (status Pending) and
 * returns the id; with [store], keeps it on the device as Pending, as step 4 does.
 */
fun registerPendingCustomer(email: String = "ann@example.com", password: String = "secret1", store: Boolean = false): Int = runBlocking {
    val api = ApiClient.getApiService()
    val token = api.registerStep1(RegistrationStep1Request(email, password, password)).body()!!.data!!.registrationToken!!
    api.registerStep3(
        RegistrationStep3Request(token, "Ms", "Banda", "Ann", null, "Ann Banda", "1990-01-01", "0971234567", null,
            "Individual", "NRC", "123456/10/1", "12 Cairo Road", "Lusaka", "Lusaka", 8000.0)
    )
    val id = api.registerStep4(RegistrationStep4Request(token, null, null, "pending")).body()!!.data!!.customerId!!
    if (store) customerDao().insertCustomer(Customer(id = id, customerNumber = null, customer = "Ann Banda", email = email, phone = "0971234567", status = "Pending"))
    id
}

/** The status of the customer stored on the device, or null when there is none. */
fun storedStatus(id: Int): String? = runBlocking { customerDao().getCustomerById(id)?.status }
