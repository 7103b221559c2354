/*
 * Pairs a success flag with a message and balance that may be null.
 */
package com.lorbetix.financecore.models

data class AccountingResponse(
    val success: Boolean,
    val message: String?,
    val new_balance: Double?
)
