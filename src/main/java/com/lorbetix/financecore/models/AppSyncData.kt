/*
 * Groups an application id, number and monthly installment in snake_case fields.
 */
package com.lorbetix.financecore.models

data class AppSyncData(
    val app_id: Int,
    val application_number: String,
    val monthly_installment: Double
)
