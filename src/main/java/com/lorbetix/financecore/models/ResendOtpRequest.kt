/*
 * Carries a customer id and a purpose string, each serialized by Gson under its snake_case key.
 */
package com.lorbetix.financecore.models

import com.google.gson.annotations.SerializedName

data class ResendOtpRequest(
    @SerializedName("customer_id") val customerId: Int,
    @SerializedName("purpose")     val purpose: String
)
