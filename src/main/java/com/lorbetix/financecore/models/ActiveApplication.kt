/*
 * Holds one application's summary; each @SerializedName ties a Kotlin property to its snake_case
 * JSON key for Gson, so renaming a property leaves parsing unchanged.
 */
package com.lorbetix.financecore.models

import com.google.gson.annotations.SerializedName

data class ActiveApplication(
    @SerializedName("id") val id: Int,
    @SerializedName("application_number") val applicationNumber: String,
    @SerializedName("product_name") val productName: String,
    @SerializedName("status") val status: String,
    @SerializedName("status_text") val statusText: String,
    @SerializedName("status_color") val statusColor: String,
    @SerializedName("progress") val progress: Int,
    @SerializedName("submitted_at") val submittedAt: String
)
