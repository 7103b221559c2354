/*
 * Walks a fresh install through every registration screen. It starts with the terms and the
 * account step, then personal details, emergency contact, work details and two NRC photos. Last
 * comes the code the server sent, and after verifying it the test expects the dashboard and the
 * customer kept on the device as Active. The type and click helpers scroll each node into view
 * first. takeNrcPhoto answers the permission and camera requests that Robolectric cannot answer
 * itself.
 */
package com.lorbetix.financecore.auth

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.lorbetix.financecore.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class RegistrationTest : AppTest() {
    /**
     * Scrolls the field into view before typing, since the registration forms are longer than the
     * screen.
     */
    private fun type(label: String, text: String) = compose.onNodeWithText(label).performScrollTo().performTextInput(text)
    private fun click(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    /**
     * Answers the camera the NRC slot opened with a photo (there is no camera under Robolectric).
     * The first tap asks for CAMERA, and the camera opens once it is granted.
     */
    private fun takeNrcPhoto(slot: Int) {
        // Each NRC slot has its own Camera button; slot selects it by its order among the nodes
        // with that text.
        compose.onAllNodesWithText("Camera")[slot].performScrollTo().performClick()
        compose.waitForIdle()
        val activity = shadowOf(compose.activity)
        // Only the first tap starts a permission request; once CAMERA is granted, the second
        // slot's tap opens the camera directly.
        if (slot == 0) {
            val ask = activity.nextStartedActivityForResult
            // Only the permission request may have been started at this point, not the camera as
            // well.
            assertNull(activity.peekNextStartedActivityForResult())
            shadowOf(compose.activity.application).grantPermissions(Manifest.permission.CAMERA)
            // Replies as the system permission dialog would, with the permission names and their
            // grant results in the extras.
            activity.receiveResult(ask.intent, Activity.RESULT_OK, Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, arrayOf(Manifest.permission.CAMERA))
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, intArrayOf(PackageManager.PERMISSION_GRANTED)))
            compose.waitForIdle()
        }
        val request = activity.nextStartedActivityForResult
        // Returns an 8x8 bitmap under the data extra, the form a camera thumbnail result takes.
        activity.receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)))
    }

    @Test
    fun registersThroughEveryStepAndVerifiesTheSentCode() {
        waitForText("Terms and Conditions")
        compose.onNodeWithText("Accept").performClick()
        type("Email", "ann@example.com"); type("Password", "secret1"); type("Confirm password", "secret1")
        click("Continue")
        waitForText("Step 2 of 6")
        click("Continue")
        waitForText("Step 3 of 6")
        listOf("Title (Mr, Mrs, Ms, Dr) *" to "Ms", "First Name *" to "Ann", "Surname *" to "Banda",
            "Date of Birth (YYYY-MM-DD) *" to "1990-01-01", "Mobile Phone *" to "0971234567", "NRC Number *" to "123456/10/1",
            "Physical Address *" to "12 Cairo Road", "Town *" to "Lusaka", "Monthly Income (ZMW) *" to "8000").forEach { (l, v) -> type(l, v) }
        click("Continue")
        waitForText("Emergency Contact")
        type("First Name", "John"); type("Surname", "Banda"); type("Mobile Phone", "0961111111")
        click("Complete Registration")
        waitForText("Work Information")
        type("Employer Name *", "Ministry of Education"); type("Job Title *", "Teacher")
        type("Physical Address", "Independence Ave"); type("Town *", "Lusaka")
        click("Continue")
        waitForText("Identity Verification")
        takeNrcPhoto(0); takeNrcPhoto(1)
        click("Submit & Finish")
        waitForText("Verification Required")
        type("Enter code", server.lastOtp(1))
        click("Verify & Next")
        waitForText("Credit score")
        // After verification the customer kept on the device must have moved to Active.
        assertEquals("Active", storedStatus(1))
    }
}
