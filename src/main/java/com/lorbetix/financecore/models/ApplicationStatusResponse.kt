/*
 * Status reply; message is null unless the constructor supplies one.
 */
package com.lorbetix.financecore.models

data class ApplicationStatusResponse(
    val success: Boolean,
    val status: String,
    val application_number: String,
    val updated_at: String?,
    val message: String? = null
)
