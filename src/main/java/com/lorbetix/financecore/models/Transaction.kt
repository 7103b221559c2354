package com.lorbetix.financecore.models

// ── Transaction models ────────────────────────────────────────────────────────

data class Transaction(
    val id: Long,
    val amount: Double,
    val status: String,
    val created_at: String,
    val payment_type: String?,
    val reference_id: String?,
    val narration: String?,
    val type: String,
    val direction: String
)
