/*
 * Gson request body that pairs a registration token with two nullable picture strings.
 */
package com.lorbetix.financecore.models

import com.google.gson.annotations.SerializedName

/**
 * Only webcamPicture has a default (null), so callers may omit it.
 */
data class RegistrationStep2Request(
    @SerializedName("registration_token")
    val registrationToken: String,
    
    @SerializedName("profile_picture")
    val profilePicture: String?,
    
    @SerializedName("webcam_picture")
    val webcamPicture: String? = null
)
