package com.lorbetix.financecore.loans

import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.lorbetix.financecore.AppTest
import com.lorbetix.financecore.data.AppDatabase
import com.lorbetix.financecore.models.Customer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import java.time.LocalDate
import java.util.TimeZone

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h900dp")
class SalaryAdvanceTest : AppTest() {
    private lateinit var customer: Customer

    override fun beforeLaunch() {
        customer = registerActiveCustomer()
    }

    private fun click(text: String) = compose.onNodeWithText(text).performClick()
    private fun type(label: String, text: String) = compose.onNodeWithText(label).performTextInput(text)

    @Test
    fun dashboardOfferIsAppliedForSignedWithTheOtpAndStoredAsSubmitted() {
        // A zone behind UTC, where the picker's UTC midnight falls on the day before
        TimeZone.setDefault(TimeZone.getTimeZone("America/Lima"))
        // Income 8,000: the offer is 200 to 4,000 at 0.5% daily for up to 30 days
        waitForText("Credit score")
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Get salary advance"))
        compose.onNodeWithText("Get salary advance").performClick()

        waitForText("Your special offer")
        type("Amount (ZMW)", "1000")
        type("Tenure (days)", "14")
        // 1,000 x 0.5% x 14 days
        waitForText("70.00")
        waitForText("1,070.00")
        compose.onNodeWithText("Continue").performScrollTo().performClick()

        waitForText("Verify Work Information")
        type("Job Position", "Nurse")
        type("Employer Name", "Ministry of Health")
        compose.onNodeWithText("Net Salary (K)").performTextClearance()
        type("Net Salary (K)", "9500")
        compose.onAllNodes(isSelectable())[1].performClick() // Contract, the second employment type
        val start = pickDay("Start Date", "Select")
        compose.onNodeWithText("Conduct Affordability Assessment").performScrollTo().performClick()

        waitForText("Emergency Contact")
        type("First Name", "Mary")
        type("Surname", "Phiri")
        type("Phone Number", "0962222222")
        compose.onNodeWithText("Save & Continue").performScrollTo().performClick()

        waitForText("NRC Back Side")
        attach("NRC Front Side")
        attach("NRC Back Side")
        click("Continue to Review")

        waitForText("Review Salary Advance")
        waitForText("14 days")
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Mary Phiri"))
        click("Confirm & Sign")

        waitForText("Digital Signature")
        compose.waitUntil(5_000) { server.lastOtp(customer.id) != null }
        type("Verification code", server.lastOtp(customer.id))
        click("Execute & Disburse")

        waitForText("Application Submitted")
        val app = runBlocking {
            AppDatabase.getDatabase(compose.activity).applicationDao().getAllApplications(customer.id).first().single()
        }
        assertEquals("submitted", app.status)
        assertTrue(app.applicationNumber, app.applicationNumber.startsWith("APP-${LocalDate.now().year}-"))
        assertEquals(listOf(3, 14), listOf(app.productId, app.loanTenure))
        assertEquals(1000.0, app.loanAmount, 0.0)
        assertEquals(start to 9500.0, app.contractStartDate to app.netSalary)
        // The server lists it under the salary-advance product
        click("Back to Dashboard")
        waitForText("Salary Advance (${app.applicationNumber})")
    }
}
