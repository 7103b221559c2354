/*
 * Holds one customer's profile as read from JSON by Gson, with each property bound through
 * @SerializedName to its snake_case API key, and is nested inside DashboardData under "customer".
 */
package com.lorbetix.financecore.models

import com.google.gson.annotations.SerializedName

/**
 * Only id is a non-null Int; every other field may be null, and the next-of-kin and employment
 * fields default to null when the class is built in Kotlin.
 */
data class CustomerProfile(
    @SerializedName("id") val id: Int,
    @SerializedName("customer_number") val customerNumber: String?,
    @SerializedName("name") val customer: String?,  // Maps "name" field from API to "customer" internal field
    @SerializedName("email") val email: String?,
    @SerializedName("phone") val phone: String?,
    @SerializedName("status") val status: String?,
    @SerializedName("profile_picture") val profilePicture: String?,
    // Next of Kin
    @SerializedName("nok_first_name")       val nokFirstName: String? = null,
    @SerializedName("nok_surname")          val nokSurname: String? = null,
    @SerializedName("nok_mobile_phone")     val nokMobilePhone: String? = null,
    @SerializedName("nok_physical_address") val nokPhysicalAddress: String? = null,
    // Employment
    @SerializedName("employer_name")        val employerName: String? = null,
    @SerializedName("job_title")            val jobTitle: String? = null,
    @SerializedName("employment_type")      val employmentType: String? = null
)
