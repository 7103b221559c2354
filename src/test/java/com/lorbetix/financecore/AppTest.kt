package com.lorbetix.financecore

import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.ext.junit.rules.ActivityScenarioRule
import com.lorbetix.financecore.data.resetDatabaseInstance
import org.junit.Rule
import org.junit.rules.ExternalResource

/** Each test starts the real MainActivity on a fresh install. */
abstract class AppTest {
    @get:Rule(order = 0)
    val freshInstall = object : ExternalResource() {
        override fun before() = resetDatabaseInstance()
    }

    @get:Rule(order = 1)
    val compose: AndroidComposeTestRule<ActivityScenarioRule<MainActivity>, MainActivity> =
        createAndroidComposeRule<MainActivity>()

    fun waitForText(text: String, timeoutMs: Long = 10_000) =
        compose.waitUntil(timeoutMs) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }
}
