/*
 * Pairs a success flag with a list of Transaction records.
 */
package com.lorbetix.financecore.models

data class TransactionResponse(
    val success: Boolean,
    val data: List<Transaction>
)
