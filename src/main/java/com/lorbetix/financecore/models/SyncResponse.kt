/*
 * Reports a success flag and synced count; message defaults to null when the object is constructed
 * in Kotlin.
 */
package com.lorbetix.financecore.models

import com.google.gson.annotations.SerializedName

data class SyncResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("synced_count") val synced_count: Int,

    @SerializedName("message") val message: String? = null
)
