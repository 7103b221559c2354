/*
 * Loan summary read from the loan_details key of GatewayData.
 */
package com.lorbetix.financecore.models

import com.google.gson.annotations.SerializedName

data class GatewayLoanDetails(
    @SerializedName("loan_number") val loanNumber: String?,
    @SerializedName("loan_amount") val loanAmount: Double?
)
