/*
 * Each test starts from a signed-in customer with one 1,000 salary advance already paid out
 * through the API. It then drives the dashboard and payment screens and checks balances through
 * getDashboardData. The payment screens poll the gateway with delays on the main looper, so
 * pollUntil advances that looper in 5 s steps while waiting for a result text. openPayout goes
 * straight to the method-selection route with a NavController found by reflection.
 */
package com.lorbetix.financecore

import android.os.Looper
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.LifecycleRegistry
import androidx.navigation.NavController
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.lorbetix.financecore.models.SimpleAccountingRequest
import com.lorbetix.financecore.navigation.Screen
import com.lorbetix.financecore.network.ApiClient
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** Repayment, payout, history and support, from the dashboard against the stand-in server. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h800dp")
class PaymentsTest : AppTest() {
    private val phone = "0971234567"
    private var customerId = 0
    private var loanNumber = ""
    private val api get() = ApiClient.getApiService()

    override fun beforeLaunch() {
        customerId = registerActiveCustomer(phone = phone).id
        // Runs in beforeLaunch, so the loan already exists when the activity first loads the
        // dashboard.
        loanNumber = takeLoan()
    }

    /** A 1,000 salary advance for 14 days (balance 1,070), paid out through the app's own API calls. */
    private fun takeLoan(): String = runBlocking {
        val ref = api.initiateGatewayDisbursement(1000.0, phone, "mtn momo", 0, customerId, 1, 1).body()!!.data!!.reference_id!!
        // Repeats the status check with no pause until it reads SUCCESSFUL, and only then records
        // the loan.
        while (api.checkPaymentStatus(ref).body()!!.data!!.status != "SUCCESSFUL") Unit
        // 3 and 14 are the productId and tenure that openPayout also uses; the loan number
        // returned here labels the dashboard's Repay button.
        api.finalizeSmallLoanAccounting(3, 1000.0, 14, ref, phone, "mtn momo").body()!!.data!!.loan_number!!
    }

    private fun activeLoans() = runBlocking { api.getDashboardData(customerId).body()!!.data!!.activeLoans!! }

    /**
     * The view models wait 5 s between polls with delay in viewModelScope (Dispatchers.Main, a
     * Handler on the main looper), so only the main looper's clock drives them: move it until [text] shows.
     */
    private fun pollUntil(text: String) = compose.waitUntil(20_000) {
        // Each check moves the main looper's clock by one poll interval before looking for the
        // text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    private fun scrollDashboardTo(text: String) {
        waitForText("Credit score")
        compose.onNode(hasScrollAction()).performScrollToNode(hasText(text))
    }

    private fun clickOnDashboard(text: String) {
        scrollDashboardTo(text)
        compose.onNodeWithText(text).performClick()
    }

    private fun openRepayment() {
        // Repay buttons carry the loan number, so this opens the loan made in beforeLaunch.
        clickOnDashboard("Repay $loanNumber")
        compose.onNodeWithText("MTN MoMo").performClick()
        waitForText("Paying with MTN MoMo")
    }

    @Test
    fun repayFromTheDashboardLowersTheLoanBalance() {
        openRepayment()
        // The amount field opens holding the full balance, 1070.00, so it is found by that text
        // and cleared.
        compose.onNodeWithText("1070.00").performTextClearance()
        // Once cleared, the field no longer shows a value, so it is found again by its label; the
        // phone field below is handled the same way.
        compose.onNodeWithText("Payment Amount").performTextInput("300")
        compose.onNodeWithText("Confirm Payment").performClick()
        pollUntil("Payment Successful!")
        // 1,070 less the 300 paid leaves 770.
        assertEquals(770.0, activeLoans().single().totalBalance!!, 0.001)
        waitForText("K770.00")  // back on the dashboard
    }

    @Test
    fun failedPaymentShowsItsError() {
        openRepayment()
        compose.onNodeWithText(phone).performTextClearance()
        compose.onNodeWithText("Phone Number").performTextInput("0977000000")
        compose.onNodeWithText("Confirm Payment").performClick()
        // This number is expected to make the gateway fail, leaving the balance at 1,070.
        pollUntil("Payment failed at gateway.")
        assertEquals(1070.0, activeLoans().single().totalBalance!!, 0.001)
    }

    /**
     * No screen offers a payout yet (the dashboard's repayments pass productId -1), so the route is
     * opened with the app's NavController, found among the activity's lifecycle observers.
     */
    private fun openPayout(amount: Double) {
        waitForText("Credit score")
        // observerMap is a private field of LifecycleRegistry. Its entries are searched for an
        // observer that holds a NavController in one of its own fields, and firstNotNullOf fails
        // if none does.
        val observers = LifecycleRegistry::class.java.getDeclaredField("observerMap")
            .apply { isAccessible = true }.get(compose.activity.lifecycle)
        @Suppress("UNCHECKED_CAST")
        val nav = (observers as Iterable<Map.Entry<Any, Any>>).firstNotNullOf { (observer, _) ->
            observer.javaClass.declaredFields.firstNotNullOfOrNull { f -> f.isAccessible = true; f.get(observer) as? NavController }
        }
        // The navigation call runs on the UI thread, where NavController is used.
        compose.runOnUiThread { nav.navigate(Screen.PaymentMethodSelection.createRoute(customerId, amount, phone, productId = 3, tenure = 14)) }
        compose.onNodeWithText("Airtel Money").performClick()
        // Requiring a click action picks the button itself rather than another node with the same
        // text.
        compose.onNode(hasText("Confirm Payout") and hasClickAction()).performClick()
    }

    @Test
    fun payoutThroughMethodSelectionRecordsTheLoan() {
        openPayout(500.0)
        pollUntil("Disbursement Successful!")
        // Takes the one loan that is not the beforeLaunch loan; single fails if there are none or
        // several.
        val loan = activeLoans().single { it.loanNumber != loanNumber }
        waitForText("Loan ID: ${loan.loanNumber}")
        // 500 becomes 535, the same 1.07 ratio as 1,000 to 1,070 for this product and tenure.
        assertEquals(535.0, loan.totalBalance!!, 0.001)
        scrollDashboardTo("Repay ${loan.loanNumber}")  // back on the dashboard
    }

    @Test
    fun refusedPayoutShowsTheServersMessage() {
        openPayout(100_000.0)
        pollUntil("exceeds your available credit")
    }

    @Test
    fun historyListsPayoutsAndRepayments() {
        runBlocking {
            // A 200 repayment is collected and recorded through the API before History is opened,
            // so it is listed beside the payout.
            val ref = api.collectPayment(200.0, phone, "airtel", loanNumber, customerId, 1, 1).body()!!.referenceId!!
            while (api.checkPaymentStatus(ref).body()!!.data!!.status != "SUCCESSFUL") Unit
            api.storeRepayment(1, SimpleAccountingRequest(200.0, ref, "SUCCESSFUL", phone, "airtel"))
        }
        clickOnDashboard("History")
        waitForText("Salary Advance Payout")
        // TransactionRow writes credits with "+K" and grouping, so the 1,000 payout reads
        // "+K1,000.00".
        compose.onNodeWithText("+K1,000.00").assertExists()
        compose.onNodeWithText("Repayment of $loanNumber").assertExists()
        compose.onNodeWithText("-K200.00").assertExists()
    }

    @Test
    fun supportMessagesAreSentListedAndCleared() {
        clickOnDashboard("Support")
        listOf("Where is my payout?", "It arrived, thanks").forEach {
            compose.onNodeWithText("Message").performTextInput(it)
            compose.onNodeWithText("Send").performClick()
            waitForText(it)
        }
        compose.onNodeWithText("Clear").performClick()
        waitForText("How can we help?")
        assertEquals(0, compose.onAllNodesWithText("Where is my payout?").fetchSemanticsNodes().size)
    }
}
