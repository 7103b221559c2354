/*
 * Bundles an amount with reference, gateway status, phone and payment method strings, each
 * serialized under a JSON key matching its property name.
 */
package com.lorbetix.financecore.models

import com.google.gson.annotations.SerializedName

data class SimpleAccountingRequest(
    @SerializedName("amount") val amount: Double,
    @SerializedName("transaction_reference") val transaction_reference: String,
    @SerializedName("gateway_status") val gateway_status: String,
    @SerializedName("phone_number") val phone_number: String,
    @SerializedName("payment_method") val payment_method: String
)
