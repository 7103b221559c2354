/*
 * Holds one loan as Gson reads it from JSON, with each property bound by @SerializedName to its
 * snake_case key. Money values are Doubles and dates stay plain Strings, so no date parsing
 * happens here.
 */
package com.lorbetix.financecore.models

import com.google.gson.annotations.SerializedName

/**
 * Only nextPaymentDueDate is nullable, so it is the one field that can be null, such as when no
 * next payment is set.
 */
data class LoanItem(
    @SerializedName("id") val id: Int,
    @SerializedName("loan_number") val loanNumber: String,
    @SerializedName("loan_type") val loanType: String,
    @SerializedName("amount") val amount: Double, // Loan Amount
    @SerializedName("disbursed_date") val disbursedDate: String, // Date
    @SerializedName("total_balance") val totalBalance: Double, // Outstanding Balance
    @SerializedName("principal_balance") val principalBalance: Double,
    @SerializedName("interest_balance") val interestBalance: Double,
    @SerializedName("status") val status: String,
    @SerializedName("collection_progress") val collectionProgress: Double,
    @SerializedName("next_payment_due_date") val nextPaymentDueDate: String?,
    @SerializedName("next_due_amount") val nextDueAmount: Double,
    @SerializedName("is_overdue") val isOverdue: Boolean
)
