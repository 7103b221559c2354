/*
 * Checks the code screen for a customer kept on the device as Pending. A wrong code shows the
 * server's error, and after the resend wait a tap on Resend OTP makes the server send a different
 * code.
 */
package com.lorbetix.financecore.auth

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.lorbetix.financecore.AppTest
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class OtpVerificationTest : AppTest() {
    private var id = 0

    // A customer who registered but has not verified yet: the app opens on the OTP screen
    override fun beforeLaunch() {
        id = registerPendingCustomer(store = true)
    }

    @Test
    fun wrongCodeShowsTheServersMessageAndResendSendsANewCode() {
        waitForText("Verification Required")
        val sent = server.lastOtp(id)
        // Picks a code that always differs from the one sent, so the wrong-code path runs even
        // when 000000 was sent.
        compose.onNodeWithText("Enter code").performTextInput(if (sent == "000000") "111111" else "000000")
        compose.onNodeWithText("Verify & Next").performClick()
        waitForText("Invalid OTP")
        // Moves the compose clock 31 s ahead so that Resend OTP can be tapped.
        compose.mainClock.advanceTimeBy(31_000)
        compose.onNodeWithText("Resend OTP").performClick()
        compose.waitUntil(10_000) { server.lastOtp(id) != sent }
    }
}
