/*
 * Support ticket; id defaults to 0, createdAt to construction time in epoch milliseconds.
 */
package com.lorbetix.financecore.models

data class SupportTicketEntity(
    val id: Int = 0,
    val subject: String,
    val status: String,
    val createdAt: Long = System.currentTimeMillis()
)
