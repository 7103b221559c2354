/*
 * Wraps a response payload together with a success flag and an optional message.
 */
package com.lorbetix.financecore.network

data class GenericResponse<T>(
    val success: Boolean,
    val data: T,
    val message: String? = null
)
