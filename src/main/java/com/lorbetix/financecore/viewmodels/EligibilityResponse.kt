/*
 * Holds an eligibility check result: call success, eligibility, a message, and fee and payout
 * amounts that default to zero when omitted.
 */
package com.lorbetix.financecore.viewmodels

data class EligibilityResponse(
    val success: Boolean,
    val eligible: Boolean,
    val message: String,
    // Financial Details (using Double)
    val installmentAmount: Double = 0.0,
    val processingFee: Double = 0.0,
    val processingFeeRate: Double = 0.0,
    val adminFee: Double = 0.0,
    val adminFeeRate: Double = 0.0,
    val insuranceFee: Double = 0.0,
    val insuranceFeeRate: Double = 0.0,
    val netDisbursement: Double = 0.0
)
