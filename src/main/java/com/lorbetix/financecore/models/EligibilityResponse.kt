/*
 * Holds the result of an eligibility check as read by Gson from JSON. It pairs success and
 * eligibility flags and a message with each fee, its rate, the installment and the net
 * disbursement.
 */
package com.lorbetix.financecore.models

import com.google.gson.annotations.SerializedName

/**
 * Every amount is a non-null Double, so an amount whose snake_case key is missing from the JSON
 * reads as 0.0.
 */
data class EligibilityResponse(
    val success: Boolean,
    val eligible: Boolean,
    val message: String,
    @SerializedName("installment_amount")
    val installmentAmount: Double = 0.0,
    @SerializedName("processing_fee")
    val processingFee: Double = 0.0,
    @SerializedName("processing_fee_rate")
    val processingFeeRate: Double = 0.0,
    @SerializedName("admin_fee")
    val adminFee: Double = 0.0,
    @SerializedName("admin_fee_rate")
    val adminFeeRate: Double = 0.0,
    @SerializedName("insurance_fee")
    val insuranceFee: Double = 0.0,
    @SerializedName("insurance_fee_rate")
    val insuranceFeeRate: Double = 0.0,
    @SerializedName("net_disbursement")
    val netDisbursement: Double = 0.0
)
