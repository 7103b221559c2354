package com.lorbetix.financecore.utils

import android.content.Context
import com.google.gson.Gson
import com.lorbetix.financecore.models.Customer

/**
 * The signed-in session in SharedPreferences: the access token, the customer as JSON, and the path
 * of a profile photo taken during registration before the customer exists.
 */
class SessionManager(context: Context) {
    private val prefs = context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
    private val gson = Gson()

    fun saveAuthToken(token: String) = prefs.edit().putString(KEY_TOKEN, token).apply()

    fun getAuthToken(): String? = prefs.getString(KEY_TOKEN, null)

    fun saveCustomer(customer: Customer) = prefs.edit().putString(KEY_CUSTOMER, gson.toJson(customer)).apply()

    fun getCustomer(): Customer? =
        prefs.getString(KEY_CUSTOMER, null)?.let { gson.fromJson(it, Customer::class.java) }

    fun saveTempProfilePath(path: String) = prefs.edit().putString(KEY_TEMP_PHOTO, path).apply()

    fun getTempProfilePath(): String? = prefs.getString(KEY_TEMP_PHOTO, null)

    fun clearTempProfilePath() = prefs.edit().remove(KEY_TEMP_PHOTO).apply()

    fun clearSession() = prefs.edit().clear().apply()

    private companion object {
        const val PREFS = "finance_core_session"
        const val KEY_TOKEN = "auth_token"
        const val KEY_CUSTOMER = "customer"
        const val KEY_TEMP_PHOTO = "temp_profile_path"
    }
}
