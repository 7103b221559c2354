/*
 * Holds one loan product's terms, which Gson reads from snake_case or run-together JSON keys into
 * camelCase properties.
 */
package com.lorbetix.financecore.models

import com.google.gson.annotations.SerializedName

/**
 * Only id, product, monthlyRate and interestMethod lack defaults; the three fees and the penalty
 * rate default to 0.0, the last three fields default to null, and name returns product.
 */
data class LoanType(
    val id: Int,
    val product: String,
    val details: String = "",
    @SerializedName("monthlyrate") val monthlyRate: Double,
    @SerializedName("interest_method") val interestMethod: String,
    @SerializedName("processing_fee") val processingFee: Double = 0.0,
    @SerializedName("processing_fee_basis") val processingFeeBasis: String = "initial_amount",
    @SerializedName("penalty_rate") val penaltyRate: Double = 0.0,
    @SerializedName("penalty_basis") val penaltyBasis: String = "fixed",
    @SerializedName("adminfee") val adminFee: Double = 0.0,
    @SerializedName("insurancefee") val insuranceFee: Double = 0.0,
    @SerializedName("rate_type") val rateType: String? = null,
    @SerializedName("tenure_months") val tenure_months: Int? = null,
    @SerializedName("min_age_required") val min_age_required: Int? = null
) {
    // The name the product list reads for product
    val name: String get() = product
}
