package com.lorbetix.financecore

import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.lorbetix.financecore.data.AppDatabase
import com.lorbetix.financecore.models.Customer
import com.lorbetix.financecore.network.ApiClient
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith

private fun localCustomer(id: Int) = runBlocking {
    AppDatabase.getDatabase(ApplicationProvider.getApplicationContext()).customerDao().getCustomerById(id)
}

@RunWith(AndroidJUnit4::class)
class DashboardTest : AppTest() {
    private lateinit var customer: Customer

    override fun beforeLaunch() {
        customer = registerActiveCustomer(income = 8000.0)
    }

    /** A stored Active customer starts here. Income 8,000: score 650 "Good", limit 3 x income, offer the lesser of that and half the income. */
    @Test
    fun dashboardShowsTheServersFigures() {
        waitForText("Credit score")
        waitForText("650")
        waitForText("Good")
        waitForText("K24,000.00")
        waitForText("Up to K4,000.00")
    }

    @Test
    fun editingAProfileFieldUpdatesTheServerAndRoom() {
        waitForText("Credit score")
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Job title"))
        compose.onNodeWithText("Job title").performClick()
        compose.onNode(hasSetTextAction()).performTextReplacement("Head Teacher")
        compose.onNodeWithText("Save").performClick()
        waitForText("Head Teacher")
        assertEquals("Head Teacher", localCustomer(customer.id)?.jobTitle)
        val onServer = runBlocking { ApiClient.getApiService().getDashboardData(customer.id).body()!!.data!!.customer!! }
        assertEquals("Head Teacher", onServer.jobTitle)
    }

    @Test
    fun logoutEndsTheSessionAndLeavesTheDashboard() {
        waitForText("Credit score")
        assertEquals(1L, server.sessionCount(customer.id))
        compose.onNodeWithContentDescription("Logout").performClick()
        // With the local customer gone, the start route falls back to the Terms screen.
        waitForText("Terms and Conditions")
        compose.onNodeWithText("Welcome back").assertDoesNotExist()
        assertEquals(0L, server.sessionCount(customer.id))
        assertNull(localCustomer(customer.id))
    }
}

@RunWith(AndroidJUnit4::class)
class PendingStartTest : AppTest() {
    override fun beforeLaunch() {
        val customer = registerActiveCustomer(signIn = false)
        runBlocking {
            AppDatabase.getDatabase(ApplicationProvider.getApplicationContext()).customerDao()
                .insertCustomer(customer.copy(status = "Pending"))
        }
    }

    /** A stored Pending customer starts on the OTP screen, not on the dashboard. */
    @Test
    fun aStoredPendingCustomerStartsOnOtpVerification() {
        waitForText("Verification Required")
        compose.onNodeWithText("Welcome back").assertDoesNotExist()
    }
}
