/*
 * Gson maps snake_case JSON keys onto camelCase properties; every one is nullable, so callers must
 * null-check each.
 */
package com.lorbetix.financecore.models

import com.google.gson.annotations.SerializedName

data class CreditScore(
    @SerializedName("current_score") val currentScore: Int?,
    @SerializedName("score_band") val scoreBand: String?,
    @SerializedName("available_credit") val availableCredit: Double?,
    @SerializedName("credit_limit") val creditLimit: Double?
)
