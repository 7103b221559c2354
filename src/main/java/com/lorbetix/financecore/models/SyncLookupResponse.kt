/*
 * Wraps a success flag and message around an optional SyncLookupData payload, which may be null.
 */
package com.lorbetix.financecore.models

import com.google.gson.annotations.SerializedName

data class SyncLookupResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String,
    @SerializedName("data")    val data: SyncLookupData?
)
