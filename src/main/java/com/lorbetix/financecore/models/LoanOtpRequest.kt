/*
 * Holds the customer, product, amount and tenure sent for a loan OTP.
 */
package com.lorbetix.financecore.models

data class LoanOtpRequest(
    val customer_id: Int,
    val product_id: Int,
    val amount: Double,
    val tenure: Int
)
