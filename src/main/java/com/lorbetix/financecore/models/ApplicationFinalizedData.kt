/*
 * Holds the same three fields as AppSyncData under a distinct type.
 */
package com.lorbetix.financecore.models

data class ApplicationFinalizedData(
    val app_id: Int,
    val application_number: String,
    val monthly_installment: Double
)
