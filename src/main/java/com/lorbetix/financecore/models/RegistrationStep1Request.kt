/*
 * First registration step's JSON body: email, password and the password repeated under
 * password_confirmation.
 */
package com.lorbetix.financecore.models

import com.google.gson.annotations.SerializedName

data class RegistrationStep1Request(
    @SerializedName("email") val email: String,
    @SerializedName("password") val password: String,
    @SerializedName("password_confirmation") val passwordConfirmation: String
)
