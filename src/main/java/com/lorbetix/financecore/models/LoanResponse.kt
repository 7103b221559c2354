/*
 * Wraps a success flag with a non-null list of Loan records.
 */
package com.lorbetix.financecore.models

data class LoanResponse(
    val success: Boolean,
    val data: List<Loan>
)
