/*
 * Wraps a registration reply: a success flag, a message and an optional data payload.
 */
package com.lorbetix.financecore.models

import com.google.gson.annotations.SerializedName

/**
 * Callers must null-check data before reading it.
 */
data class RegistrationResponse(
        @SerializedName("success")
        val success: Boolean,

        @SerializedName("message")
        val message: String,

        @SerializedName("data")
        val data: RegistrationData?
)
