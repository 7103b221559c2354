/*
 * Single repayment entry whose snake_case property names match JSON keys without annotations.
 */
package com.lorbetix.financecore.models

data class RepaymentRecord(
    val id: Int,
    val amount: Double,
    val status: String,
    val created_at: String,
    val reference_id: String
)
