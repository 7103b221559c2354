/*
 * Response wrapper pairing a success flag with a list of RepaymentRecord entries.
 */
package com.lorbetix.financecore.models

data class RepaymentHistoryResponse(
    val success: Boolean,
    val data: List<RepaymentRecord>
)
