/*
 * Loan record read from JSON, with balances as Double and the disbursement date kept as a String.
 */
package com.lorbetix.financecore.models

import com.google.gson.annotations.SerializedName

/**
 * Every field is non-null, and status has no SerializedName, so its JSON key must be status.
 */
data class Loan(
    @SerializedName("loan_number")      val loanNumber: String,
    @SerializedName("product_name")     val productName: String,
    @SerializedName("total_balance")    val totalBalance: Double,
    @SerializedName("interest_balance") val interestBalance: Double,
    @SerializedName("principal_balance") val principalBalance: Double,
    val status: String,
    @SerializedName("disbursed_date")   val disbursedDate: String
)
