/*
 * Only content is required; timestamp defaults to construction time in epoch milliseconds.
 */
package com.lorbetix.financecore.models

data class SupportMessage(
    val id: Int = 0,
    val content: String,
    val timestamp: Long = System.currentTimeMillis(),
    val isFromUser: Boolean = true
)
