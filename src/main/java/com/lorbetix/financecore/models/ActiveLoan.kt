/*
 * Describes one loan with Gson-mapped fields; amount, total balance and next due date are
 * nullable, so callers must handle a missing value.
 */
package com.lorbetix.financecore.models

import com.google.gson.annotations.SerializedName

data class ActiveLoan(
    @SerializedName("id") val id: Int,
    @SerializedName("loan_number") val loanNumber: String,
    @SerializedName("loan_type") val loanType: String,
    @SerializedName("amount") val amount: Double?,
    @SerializedName("total_balance") val totalBalance: Double?,
    @SerializedName("next_payment_due_date") val nextPaymentDueDate: String?
)
