/*
 * Checks a saved draft from the dashboard's Drafts entry. Its detail screen must show the work
 * details and a payment schedule. Continuing it must reopen the calculator and then the work form
 * with the saved values. The draft is written into the device database before launch, so the app
 * finds it on its first screen. Its amount, rate, tenure and fees are chosen to give the figures
 * the tests wait for.
 */
package com.lorbetix.financecore.loans

import android.os.Looper
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.lorbetix.financecore.AppTest
import com.lorbetix.financecore.data.AppDatabase
import com.lorbetix.financecore.models.LoanApplicationEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A customer with one saved Fast Loan draft: 10,000 of Personal Loan (4% monthly) over 12 months. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h900dp")
class LoanDraftTest : AppTest() {
    override fun beforeLaunch() {
        val customer = registerActiveCustomer()
        // The time-based application number keeps it unique; the second test checks that
        // applicationType Fast Loan survives a resave.
        val draft = LoanApplicationEntity(
            applicationNumber = "APP-${System.currentTimeMillis()}", productName = "Personal Loan", customerId = customer.id,
            productId = 1, loanAmount = 10000.0, loanTenure = 12, interestRate = 4.0, installmentAmount = 1065.52,
            processingFeeAmount = 250.0, adminFeeAmount = 100.0, insuranceFeeAmount = 50.0, netDisbursement = 9600.0,
            processingFee = 2.5, adminFee = 1.0, insuranceFee = 0.5, suggestedPaymentMethod = "Mobile Money",
            mobileChannel = "Airtel Mobile Money", mobileNumber = "0971234567", employeeNumber = "M-1", employmentYears = 5,
            retirementYear = 2050, employerName = "Ministry of Health", jobTitle = "Nurse", employerPhysicalAddress = null,
            employerPostalAddress = null, employerTown = "Lusaka", employerProvince = "Lusaka", employmentType = "Permanent",
            contractStartDate = null, contractExpiryDate = null, grossSalary = 9000.0, netSalary = 8000.0,
            kinFirstName = "Mary", kinSurname = "Phiri", kinRelationship = "Sister", kinTelephone = "0962222222",
            kinPhysicalAddress = null, kinPostalAddress = null, kinTown = null, kinProvince = null,
            createdAt = "2025-01-01 10:00:00", interestMethod = "reducing_balance", applicationType = "Fast Loan"
        )
        // As the first application in the new database this draft gets id 1, which the second test
        // reads back.
        runBlocking { AppDatabase.getDatabase(ApplicationProvider.getApplicationContext()).applicationDao().saveApplication(draft) }
    }

    private fun click(text: String) = compose.onNodeWithText(text).performClick()

    private fun openDraft() {
        waitForText("Drafts")
        // Requiring a click action picks the tappable Drafts entry over any other node with that
        // text.
        compose.onNode(hasText("Drafts") and hasClickAction()).performClick()
        waitForText("Continue Application")
    }

    @Test
    fun draftDetailShowsItsTermsAndThePaymentSchedule() {
        openDraft()
        // Scrolls in two steps: first to the work details, then to the schedule button further
        // down.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Ministry of Health"))
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("View Payment Schedule"))
        click("View Payment Schedule")
        waitForText("Proc. Fee")
        // Month 1: installment 1,065.52 + 250 / 12 of fee; 400.00 interest; 665.52 principal
        waitForText("1,086.36")
        waitForText("665.52")
        // Balance after month 1: 10,000 − 665.52 = 9,334.48.
        waitForText("9,334.48")
    }

    @Test
    fun continuingTheDraftReopensTheCalculatorAndTheSavedForm() {
        openDraft()
        click("Continue Application")
        waitForText("Loan Calculator")
        // The calculator shows the saved amount as the Double's text, 10000.0.
        waitForText("10000.0")
        // Tapped again on the calculator, Continue Application moves on to the saved work form.
        click("Continue Application")
        waitForText("Work Information")
        waitForText("Ministry of Health")
        // Saving the resumed draft again keeps its type
        compose.onNodeWithText("Job Position").performTextClearance()
        compose.onNodeWithText("Job Position").performTextInput("Midwife")
        compose.onNodeWithText("Next").performScrollTo().performClick()
        val dao = AppDatabase.getDatabase(compose.activity).applicationDao()
        // The save reads the stored row, then writes on the main looper, which waitUntil doesn't run
        compose.waitUntil(5_000) { shadowOf(Looper.getMainLooper()).idle(); runBlocking { dao.getApplicationById(1) }!!.jobTitle == "Midwife" }
        // The resave must keep Fast Loan instead of replacing the application type.
        assertEquals("Fast Loan", runBlocking { dao.getApplicationById(1) }!!.applicationType)
    }
}
