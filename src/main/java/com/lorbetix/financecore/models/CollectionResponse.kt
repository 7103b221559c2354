/*
 * Collection reply; apart from success, every field may be null.
 */
package com.lorbetix.financecore.models

data class CollectionResponse(
    val success: Boolean,
    val message: String?,
    val referenceId: String?,
    val loan_id: Int?,
    val status: String?
)
