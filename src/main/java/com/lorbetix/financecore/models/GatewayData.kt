/*
 * Payment gateway payload that Gson maps from snake_case JSON keys; every field is nullable, so
 * callers must check each one before use.
 */
package com.lorbetix.financecore.models

import com.google.gson.annotations.SerializedName

/**
 * The ZMW currency default applies only when Kotlin code calls this constructor without a currency
 * argument; a loan number can appear both at the top level and inside loanDetails.
 */
data class GatewayData(
    @SerializedName("reference_id")  val reference_id: String?,
    @SerializedName("identifier")    val identifier: String?,
    @SerializedName("status")        val status: String?,
    @SerializedName("amount")        val amount: Double?,
    @SerializedName("account_number") val account_number: String?,
    @SerializedName("payment_type")  val payment_type: String?,
    @SerializedName("currency")      val currency: String? = "ZMW",
    @SerializedName("disbursement_id") val disbursement_id: Int?,
    @SerializedName("loan_id")       val loan_id: Int?,
    @SerializedName("customer_id")   val customer_id: Int?,
    @SerializedName("loan_details")  val loanDetails: GatewayLoanDetails?,
    @SerializedName("loan_number")   val loan_number: String?
)
