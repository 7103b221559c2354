/*
 * Drives sign-in end to end. An active customer is registered before launch, and the test logs out
 * from the dashboard to reach the login screen. It enters a wrong password and expects the
 * server's message, then enters the right one. That leads through the code screen back to the
 * dashboard. The code typed in is whatever the server last sent for this customer's id.
 */
package com.lorbetix.financecore.auth

import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.lorbetix.financecore.AppTest
import com.lorbetix.financecore.models.Customer
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class LoginTest : AppTest() {
    /**
     * Set in beforeLaunch; its id selects which code lastOtp returns.
     */
    private lateinit var customer: Customer

    override fun beforeLaunch() {
        customer = registerActiveCustomer(email = "ann@example.com", password = "secret1")
    }

    @Test
    fun wrongPasswordShowsTheServersMessageAndTheRightOneGoesThroughTheCodeToTheDashboard() {
        // Login is reached by logging out
        waitForText("Credit score")
        compose.onNodeWithContentDescription("Logout").performClick()
        waitForText("Welcome back")
        compose.onNodeWithText("Email").performTextInput("ann@example.com")
        compose.onNodeWithText("Password").performTextInput("wrong-password")
        compose.onNodeWithText("Sign In").performClick()
        waitForText("Invalid email or password")
        compose.onNodeWithText("Password").performTextReplacement("secret1")
        compose.onNodeWithText("Sign In").performClick()
        waitForText("Verification Required")
        compose.onNodeWithText("Enter code").performTextInput(server.lastOtp(customer.id))
        compose.onNodeWithText("Verify & Next").performClick()
        waitForText("Credit score")
    }
}
