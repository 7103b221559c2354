/*
 * Drives the loan flow from the dashboard. The first test checks the eligibility calculator for
 * Personal Loan. The second goes through a full application: work details, emergency contact,
 * payout method, documents, signature and signing code, ending on the server's application number.
 * openCalculator reaches the calculator, and checkEligibility fills it with a 12-month term and a
 * salary of 8,000. rows reads the customer's applications from the device database, so the test
 * can check what the flow saved.
 */
package com.lorbetix.financecore.loans

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.lorbetix.financecore.AppTest
import com.lorbetix.financecore.data.AppDatabase
import com.lorbetix.financecore.models.Customer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import java.time.LocalDate
import java.util.TimeZone

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h900dp")
class LoanApplicationTest : AppTest() {
    private lateinit var customer: Customer

    override fun beforeLaunch() {
        customer = registerActiveCustomer()
    }

    private fun click(text: String) = compose.onNodeWithText(text).performClick()
    /**
     * Clears the field before typing, so a value left from an earlier check is replaced rather
     * than added to.
     */
    private fun type(label: String, text: String) = compose.onNodeWithText(label).performTextClearance().let { compose.onNodeWithText(label).performTextInput(text) }
    /**
     * Reads the current list from the Flow with first(), blocking until the DAO returns it.
     */
    private fun rows() = runBlocking { AppDatabase.getDatabase(compose.activity).applicationDao().getAllApplications(customer.id).first() }

    /** Dashboard -> product list -> Personal Loan's requirements -> calculator. */
    private fun openCalculator() {
        waitForText("Credit score")
        // The dashboard scrolls, and the Apply for a loan button may start below the visible part.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Apply for a loan"))
        click("Apply for a loan")
        waitForText("Personal Loan")
        click("Personal Loan")
        waitForText("Latest Payslip")
        click("Continue")
        waitForText("Check Eligibility")
    }

    private fun checkEligibility(amount: String) {
        type("Loan amount", amount)
        type("Term (months)", "12")
        type("Net monthly salary", "8000")
        click("Check Eligibility")
    }

    @Test
    fun productRequirementsThenCalculatorChecksEligibilityDeclinedThenEligible() {
        openCalculator()
        // 50,000 over 12 months at 4% is 5,327.61 a month, more than 40% of 8,000
        checkEligibility("50000")
        waitForText("Not eligible")
        waitForText("5327.61 is more than 40%")
        click("Adjust Loan")
        waitForText("Check Eligibility")
        // With 10,000 the installment is 1,065.52 a month, below 40% of 8,000 (3,200), so the
        // check passes.
        checkEligibility("10000")
        waitForText("You are eligible")
        waitForText("1,065.52")
    }

    @Test
    fun fullApplicationIsSignedSubmittedWithTheOtpAndShowsTheServerNumber() {
        // A zone behind UTC, where the picker's UTC midnight falls on the day before
        TimeZone.setDefault(TimeZone.getTimeZone("America/Lima"))
        openCalculator()
        checkEligibility("10000")
        waitForText("Proceed with Application")
        click("Proceed with Application")

        waitForText("Work Information")
        type("Job Position", "Nurse")
        type("Employer Name", "Ministry of Health")
        type("Net", "9500")
        compose.onAllNodes(isSelectable())[1].performClick() // Contract, the second employment type
        // pickDay chooses a date in the Start Date picker and confirms with OK; the value it
        // returns is compared below with the saved contractStartDate.
        val start = pickDay("Start Date", "OK")
        compose.onNodeWithText("Next").performScrollTo().performClick()

        waitForText("Emergency Contact")
        type("First Name", "Mary")
        type("Surname", "Phiri")
        type("Phone Number", "0962222222")
        compose.onNodeWithText("Save & Finish").performScrollTo().performClick()

        waitForText("How should we send your money?")
        // Continue stays disabled until a mobile number is entered.
        compose.onNodeWithText("Continue").assertIsNotEnabled()
        type("Mobile Number", "0971234567")
        click("Continue")

        waitForText("Upload Documents")
        waitForText("NRC Back Side")
        // Each upload row sits in a scrolling list, so it is scrolled to by its Choose file
        // description before attach is called for it.
        listOf("Latest Payslip", "Bank Statement", "NRC Front Side", "NRC Back Side").forEach {
            compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasContentDescription("Choose file for $it"))
            attach(it)
        }
        click("Continue to Review")

        waitForText("Tap to sign")
        click("Tap to sign")
        waitForText("Sign inside the box")
        // One swipe draws a stroke inside the signature pad tagged sain, which is enough for Done
        // to accept it.
        compose.onNodeWithTag("sain").performTouchInput { swipe(Offset(20f, 20f), Offset(300f, 150f)) }
        compose.onNodeWithText("Done", substring = true).performClick()
        waitForText("Sign again")
        click("Sign & Submit")

        waitForText("Verify Digital Signature")
        // Waits until the server holds a code for this customer before reading it.
        compose.waitUntil(5_000) { server.lastOtp(customer.id) != null }
        // A code that always differs from the one sent, so the server's rejection is checked
        // first.
        type("Verification code", if (server.lastOtp(customer.id) == "000000") "111111" else "000000")
        click("Verify & Submit")
        waitForText("Invalid OTP")
        type("Verification code", server.lastOtp(customer.id))
        click("Verify & Submit")

        waitForText("Application Submitted")
        waitForText("APP-${LocalDate.now().year}-")
        click("Back to Dashboard")
        waitForText("Personal Loan (APP-${LocalDate.now().year}-")
        compose.onNode(hasText("Submitted") and hasClickAction()).performClick()
        waitForText("UNDER REVIEW")
        waitForText("APP-${LocalDate.now().year}-")
        // The row the submission was built from carries the product's late penalty
        val first = rows().single()
        assertEquals(5.0 to "outstanding_balance", first.penaltyRate to first.penaltyBasis)
        // and the work details as picked and typed
        assertEquals(start to 9500.0, first.contractStartDate to first.netSalary)

        // A second application from the product list gets a row of its own; the submitted one stays
        compose.onNodeWithContentDescription("Back").performClick()
        openCalculator()
        checkEligibility("10000")
        waitForText("Proceed with Application")
        click("Proceed with Application")
        // Proceeding saves a new draft row in the background; waitUntil polls the database until
        // it appears.
        compose.waitUntil(5_000) { rows().any { it.status == "draft" } }
        assertEquals(2, rows().size)
        // Compares by id, so the check holds whatever order the DAO returns the rows in.
        assertEquals(first.applicationNumber to first.status, rows().single { it.id == first.id }.let { it.applicationNumber to it.status })
    }
}
