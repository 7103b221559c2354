/*
 * All five loan fields are nullable, so callers must null-check each one before use, including the
 * numeric amount and repayment values.
 */
package com.lorbetix.financecore.models

import com.google.gson.annotations.SerializedName

data class SmallLoanData(
    @SerializedName("loan_number") val loan_number: String?,
    @SerializedName("loan_id") val loan_id: Int?,
    @SerializedName("reference") val reference: String?,
    @SerializedName("amount") val amount: Double?,
    @SerializedName("repayment") val repayment: Double?
)
