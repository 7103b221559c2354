/*
 * Product details payload: the loan product plus the requirements it lists.
 */
package com.lorbetix.financecore.models

import com.google.gson.annotations.SerializedName

data class ProductDetailData(
    @SerializedName("product") val product: LoanType,
    @SerializedName("requirements") val requirements: List<Requirement>
)
