package com.lorbetix.financecore.auth

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.LifecycleRegistry
import androidx.navigation.NavController
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.lorbetix.financecore.AppTest
import com.lorbetix.financecore.navigation.Screen
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class LoginTest : AppTest() {
    // Registered on the server but not yet verified, and not on this device
    override fun beforeLaunch() {
        registerPendingCustomer(email = "ann@example.com", password = "secret1")
    }

    /**
     * The app's NavController, found as the observer it adds to the activity's lifecycle. Login is
     * reached only by the Dashboard's logout (built on another branch), so the test opens it.
     */
    @Suppress("UNCHECKED_CAST")
    private fun navController(): NavController {
        val observers = LifecycleRegistry::class.java.getDeclaredField("observerMap").apply { isAccessible = true }
            .get(compose.activity.lifecycle) as Iterable<Map.Entry<Any, Any>>
        val observer = observers.map { it.key }.first { it.javaClass.name.startsWith(NavController::class.java.name) }
        return observer.javaClass.declaredFields.first { NavController::class.java.isAssignableFrom(it.type) }
            .apply { isAccessible = true }.get(observer) as NavController
    }

    @Test
    fun wrongPasswordShowsTheServersMessageAndTheRightOneAsksForTheCode() {
        waitForText("Terms and Conditions")
        compose.runOnUiThread { navController().navigate(Screen.Login.route) }
        waitForText("Welcome back")
        compose.onNodeWithText("Email").performTextInput("ann@example.com")
        compose.onNodeWithText("Password").performTextInput("wrong-password")
        compose.onNodeWithText("Sign In").performClick()
        waitForText("Invalid email or password")
        compose.onNodeWithText("Password").performTextReplacement("secret1")
        compose.onNodeWithText("Sign In").performClick()
        waitForText("Verification Required")
    }
}
