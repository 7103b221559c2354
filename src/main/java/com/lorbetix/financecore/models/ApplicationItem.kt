/*
 * Summarizes a submitted application, mapping each snake_case JSON key to a camelCase property
 * through Gson's @SerializedName.
 */
package com.lorbetix.financecore.models

import com.google.gson.annotations.SerializedName

/**
 * Beyond ActiveApplication's fields it adds loan amount, tenure and estimated monthly payment, and
 * declares no field nullable.
 */
data class ApplicationItem(
    @SerializedName("id") val id: Int,
    @SerializedName("application_number") val applicationNumber: String,
    @SerializedName("loan_amount") val loanAmount: Double,
    @SerializedName("loan_tenure") val loanTenure: Int,
    @SerializedName("status") val status: String,
    @SerializedName("status_text") val statusText: String,
    @SerializedName("status_color") val statusColor: String,
    @SerializedName("progress") val progress: Int,
    @SerializedName("submitted_at") val submittedAt: String,
    @SerializedName("product_name") val productName: String,
    @SerializedName("estimated_monthly_payment") val estimatedMonthlyPayment: Double
)
