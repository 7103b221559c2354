/*
 * Holds a total outstanding balance that may be null, read from total_outstanding_balance.
 */
package com.lorbetix.financecore.models

import com.google.gson.annotations.SerializedName

data class LoanStats(
    @SerializedName("total_outstanding_balance") val totalOutstandingBalance: Double?
)
