/*
 * Holds the sync verify reply: success flag, message and a nullable SyncVerifyData payload.
 */
package com.lorbetix.financecore.models

import com.google.gson.annotations.SerializedName

data class SyncVerifyResponse(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("message")
    val message: String,
    @SerializedName("data")
    val data: SyncVerifyData?
)
