/*
 * Describes a loan offer read from JSON by Gson. Only available is non-null, so every other field,
 * the requirements list of Requirement included, must be null-checked whatever available holds.
 */
package com.lorbetix.financecore.models

import com.google.gson.annotations.SerializedName

data class LoanOffer(
    @SerializedName("available") val available: Boolean,
    @SerializedName("product_name") val productName: String?,
    @SerializedName("product_id") val productId: Int?,
    @SerializedName("max_amount") val maxAmount: Double?,
    @SerializedName("min_amount") val minAmount: Double?,
    @SerializedName("interest_rate") val interestRate: Double?,
    @SerializedName("rate_type") val rateType: String?,
    @SerializedName("max_duration_days") val maxDurationDays: Int?,
    @SerializedName("tier_name") val tierName: String?,
    @SerializedName("requirements") val requirements: List<Requirement>?
)
