/*
 * Holds only a registration token, without SerializedName mapping.
 */
package com.lorbetix.financecore.models

data class RegistrationStep1Data(
    val registrationToken: String
)
