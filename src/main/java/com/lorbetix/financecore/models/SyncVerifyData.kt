package com.lorbetix.financecore.models

import com.google.gson.annotations.SerializedName

/**
 * Sync Verify (auth) response
 */
data class SyncVerifyData(
    @SerializedName("access_token")
    val accessToken: String?,
    @SerializedName("customer")
    val customer: Customer?
)
