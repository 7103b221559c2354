package com.lorbetix.financecore.models

import com.google.gson.annotations.SerializedName

/**
 * Upcoming payment for a loan
 */
data class UpcomingPayment(
    @SerializedName("loan_number")
    val loanNumber: String,
    @SerializedName("product_name")
    val productName: String?,
    @SerializedName("amount")
    val amount: Double,
    @SerializedName("due_date")
    val dueDate: String
)
