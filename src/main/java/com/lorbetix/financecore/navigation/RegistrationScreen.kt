/*
 * Defines the route strings for the registration flow. Step2 to Step4 and OtpVerification declare
 * a path placeholder, and each one's createRoute builds the concrete path to navigate to. Step1
 * and RegistrationSuccess have fixed routes.
 */
package com.lorbetix.financecore.navigation

/**
 * Registration flow routes.
 */
sealed class RegistrationScreen(val route: String) {

    /**
     * Takes no argument.
     */
    object Step1 : RegistrationScreen("registration/step1")

    /**
     * Route pattern: "registration/step2/{token}"
     */
    object Step2 : RegistrationScreen("registration/step2/{token}") {
        /**
         * Fills the placeholder, e.g. token "ab12" gives "registration/step2/ab12".
         */
        fun createRoute(token: String) = "registration/step2/${token}"
    }

    /**
     * Route pattern: "registration/step3/{token}"
     */
    object Step3 : RegistrationScreen("registration/step3/{token}") {
        fun createRoute(token: String) = "registration/step3/${token}"
    }

    /**
     * Route pattern: "registration/step4/{token}"
     */
    object Step4 : RegistrationScreen("registration/step4/{token}") {
        fun createRoute(token: String) = "registration/step4/${token}"
    }

    /**
     * Route pattern: "registration/otp/{customerId}"
     */
    object OtpVerification : RegistrationScreen("registration/otp/{customerId}") {
        /**
         * Takes an Int, e.g. 42 gives "registration/otp/42".
         */
        fun createRoute(customerId: Int) = "registration/otp/${customerId}"
    }

    /**
     * Route pattern: "registration/success"
     */
    object RegistrationSuccess : RegistrationScreen("registration/success")
}
