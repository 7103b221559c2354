/*
 * Gives each Robolectric UI test a fresh install. A rule ordered before the compose rule empties
 * the shared StubServer, publishes its address as the financecore.baseUrl system property, resets
 * the database instance and runs the subclass hook. Only after that does the compose rule launch
 * MainActivity. Helpers wait for text, drive the date picker and the gallery result, and register
 * an Active customer through the app's own ApiClient so tests can start past onboarding.
 */
package com.lorbetix.financecore

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.rules.ActivityScenarioRule
import com.lorbetix.financecore.data.AppDatabase
import com.lorbetix.financecore.data.resetDatabaseInstance
import com.lorbetix.financecore.models.Customer
import com.lorbetix.financecore.models.OtpVerificationRequest
import com.lorbetix.financecore.models.RegistrationEmploymentStepRequest
import com.lorbetix.financecore.models.RegistrationNextofKinStepRequest
import com.lorbetix.financecore.models.RegistrationStep1Request
import com.lorbetix.financecore.models.RegistrationStep3Request
import com.lorbetix.financecore.models.RegistrationStep4Request
import com.lorbetix.financecore.network.ApiClient
import com.lorbetix.stub.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.TimeZone

/**
 * Each test starts the real MainActivity on a fresh install, against the stand-in server from
 * stubs/ (one per test JVM, emptied before each test). A subclass may override [beforeLaunch] to
 * prepare the server or the device before the activity starts.
 */
abstract class AppTest {
    private val zone = TimeZone.getDefault()

    @get:Rule(order = 0)
    val freshInstall = object : ExternalResource() {
        // Restores the zone captured at construction, so a test that changes it does not leak into
        // the next.
        override fun after() = TimeZone.setDefault(zone)

        override fun before() {
            // The steps run in this order so that anything beforeLaunch seeds goes into an emptied
            // server at the newly published address.
            server.reset()
            System.setProperty("financecore.baseUrl", server.baseUrl())
            resetDatabaseInstance()
            beforeLaunch()
        }
    }

    @get:Rule(order = 1)
    val compose: AndroidComposeTestRule<ActivityScenarioRule<MainActivity>, MainActivity> =
        createAndroidComposeRule<MainActivity>()

    /**
     * Runs inside the order-0 rule, so whatever it writes is in place before the activity starts;
     * the default does nothing.
     */
    open fun beforeLaunch() {}

    /**
     * Matches by substring and polls until at least one node has the text; once timeoutMs passes,
     * waitUntil fails the test.
     */
    fun waitForText(text: String, timeoutMs: Long = 10_000) =
        compose.waitUntil(timeoutMs) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    /** Opens the date field's picker, picks the 10th of the month it shows and confirms; gives that day as yyyy-MM-dd. */
    fun pickDay(field: String, confirm: String): String {
        compose.onNodeWithText(field).performScrollTo().performClick()
        // The 10th exists in every month; the match below expects the picker to be showing today's
        // month.
        val day = LocalDate.now().withDayOfMonth(10)
        // Day cells are matched by their full "MMMM d, yyyy" label in US English, limited to
        // clickable nodes so that a heading with the same date is not picked.
        compose.onNode(hasText(day.format(DateTimeFormatter.ofPattern("MMMM d, yyyy", Locale.US)), substring = true) and hasClickAction()).performClick()
        compose.onNodeWithText(confirm).performClick()
        return day.toString()
    }

    /** Picks an image file for a requirement through the gallery picker's result. */
    fun attach(requirement: String) {
        compose.onNodeWithContentDescription("Choose file for $requirement").performClick()
        compose.waitForIdle()
        val file = File(compose.activity.cacheDir, "$requirement.jpg")
        file.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, it) }
        // Robolectric's shadow answers the last activity started for result with RESULT_OK and the
        // file's Uri, on the UI thread as a real result would arrive.
        compose.runOnUiThread {
            val shadow = shadowOf(compose.activity)
            shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        }
        // The chooser's description disappears once the screen has taken the file, so its absence
        // confirms the attachment.
        compose.waitUntil(5_000) {
            compose.onAllNodes(hasContentDescription("Choose file for $requirement")).fetchSemanticsNodes().isEmpty()
        }
    }

    /**
     * Registers a customer on the server through the app's own API calls, verifies the OTP and,
     * with [signIn], stores the Active customer on the device as verify-otp does.
     */
    fun registerActiveCustomer(
        email: String = "ann@example.com",
        password: String = "secret1",
        phone: String = "0971234567",
        income: Double = 8000.0,
        signIn: Boolean = true
    ): Customer = runBlocking {
        val api = ApiClient.getApiService()
        val token = api.registerStep1(RegistrationStep1Request(email, password, password)).body()!!.data!!.registrationToken!!
        api.registerStep3(
            RegistrationStep3Request(token, "Ms", "Banda", "Ann", null, "Ann Banda", "1990-01-01", phone, null,
                "Individual", "NRC", "123456/10/1", "12 Cairo Road", "Lusaka", "Lusaka", income)
        )
        api.submitNextOfKin(RegistrationNextofKinStepRequest(token, "John", "Banda", "0961111111"))
        api.submitEmployment(
            RegistrationEmploymentStepRequest(token, "Teacher", "Ministry of Education", null, 5, null,
                "Independence Ave", null, "Lusaka", "Lusaka", "Permanent", null)
        )
        val id = api.registerStep4(RegistrationStep4Request(token, null, null, "pending")).body()!!.data!!.customerId!!
        // server.lastOtp gives the code the server issued for this id, so verification needs no
        // SMS.
        val customer = api.verifyOtp(OtpVerificationRequest(id, server.lastOtp(id))).body()!!.data!!.customer!!
        // The returned customer goes into Room only when signIn is true; otherwise the server
        // knows the customer but the device does not.
        if (signIn) AppDatabase.getDatabase(ApplicationProvider.getApplicationContext()).customerDao().insertCustomer(customer)
        customer
    }

    companion object {
        /**
         * Port 0 lets the system pick a free port, which baseUrl reports; being lazy, the server
         * starts on first use.
         */
        val server: StubServer by lazy { StubServer.start(0) }
    }
}
