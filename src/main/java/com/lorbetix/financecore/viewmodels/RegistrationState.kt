/*
 * Models each stage of a multi-step customer registration as a closed set of subclasses, so any
 * Kotlin when expression over RegistrationState must handle every case declared here.
 */
package com.lorbetix.financecore.viewmodels

import com.lorbetix.financecore.models.Customer

sealed class RegistrationState {
    /**
     * Idle is a single shared instance with no data, so every Idle reference is the same object.
     */
    object Idle : RegistrationState()
    data class Loading(val step: Int) : RegistrationState()

    data class Step1Success(val registrationToken: String) : RegistrationState()
    data class Step2Success(val registrationToken: String) : RegistrationState()
    data class Step3Success(val registrationToken: String) : RegistrationState()

    /**
     * These three name their field token rather than registrationToken, so code must match on the
     * exact subclass to read it.
     */
    data class StepSuccess(val token: String) : RegistrationState()
    data class EmploymentSuccess(val token: String) : RegistrationState()
    data class NokSuccess(val token: String) : RegistrationState()

    data class Step4Success(
        val customerId: Int,
        val customerNumber: String,
        val name: String,
        val email: String,
        val phone: String,
        val requiresOtpVerification: Boolean,
        val verificationStatus: String,
        val creditScore: Int,
        val scoreBand: String,
        val creditLimit: Double,
        val availableCredit: Double,
    ) : RegistrationState()

    data class OtpVerified(
        val customer: Customer,
        val accessToken: String
    ) : RegistrationState()

    /**
     * customerId falls back to 0 when the caller omits it.
     */
    data class OtpResent(
        val expiresIn: Int,
        val smsSent: Boolean,
        val customerId: Int = 0
    ) : RegistrationState()

    data class Error(val message: String) : RegistrationState()
}
