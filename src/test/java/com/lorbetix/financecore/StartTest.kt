/*
 * Checks the first run with nothing set up before launch: the app opens on the terms screen, and
 * accepting them leads to registration step 1 of 6.
 */
package com.lorbetix.financecore

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class StartTest : AppTest() {
    @Test
    fun freshInstallShowsTermsAndAcceptingOpensRegistrationStep1() {
        waitForText("Terms and Conditions")
        compose.onNodeWithText("Accept").performClick()
        waitForText("Create your account")
        compose.onNodeWithText("Step 1 of 6", substring = true).assertIsDisplayed()
    }
}
