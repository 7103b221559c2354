package com.lorbetix.financecore

import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class DashboardTest : AppTest() {
    override fun beforeLaunch() {
        registerActiveCustomer(income = 8000.0)
    }

    /** Income 8,000: score 650 "Good", limit 3 x income, offer the lesser of that and half the income. */
    @Test
    fun dashboardShowsTheServersFigures() {
        waitForText("Credit score")
        waitForText("650")
        waitForText("Good")
        waitForText("K24,000.00")
        waitForText("Up to K4,000.00")
    }
}
