package com.lorbetix.financecore.models

/**
 * Generic base response wrapper.
 */
data class BaseResponse<T>(
    val success: Boolean,
    val message: String,
    val data: T
)
