package com.lorbetix.financecore.data

/**
 * Helper class to return all summary counts in one query
 */
data class ApplicationSummary(
    val draftCount: Int,
    val submittedCount: Int,
    val approvedCount: Int
)
