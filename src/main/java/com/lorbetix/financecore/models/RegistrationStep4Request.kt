/*
 * Gson request body that pairs a registration token and verification status with nullable nrcFront
 * and nrcBack strings.
 */
package com.lorbetix.financecore.models

import com.google.gson.annotations.SerializedName

data class RegistrationStep4Request(
    @SerializedName("registration_token")
    val registrationToken: String,
    
    @SerializedName("nrc_front")
    val nrcFront: String?,
    
    @SerializedName("nrc_back")
    val nrcBack: String?,
    
    @SerializedName("verification_status")
    val verificationStatus: String
)
