package com.lorbetix.financecore.auth

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.lorbetix.financecore.AppTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class SyncAccountTest : AppTest() {
    private var id = 0

    override fun beforeLaunch() {
        id = registerActiveCustomer(phone = "0971234567", signIn = false).id
    }

    @Test
    fun syncsAnAccountByPhoneWithTheSentCode() {
        waitForText("Terms and Conditions")
        compose.onNodeWithText("Accept").performClick()
        compose.onNodeWithText("Already a customer? Sync your account").performClick()
        compose.onNodeWithText("Phone Number").performTextInput("+260971234567")
        compose.onNodeWithText("Find my account").performClick()
        waitForText("Enter the 6-digit code sent to +260971234567")
        compose.onNodeWithText("Enter code").performTextInput(server.lastOtp(id))
        compose.onNodeWithText("Verify & Sync").performClick()
        waitLeftForDashboard("Verify your phone")
        assertEquals("Active", storedStatus(id))
    }
}
