/*
 * Entry activity: holds the system splash screen for at least three seconds, plays a custom
 * slide-and-shrink exit, initialises ApiClient with the activity, and then hands the window to the
 * Compose root. The keepSplashScreen flag links the timer coroutine to the splash keep condition,
 * and the exit listener only runs after that flag turns false.
 */
package com.lorbetix.financecore

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.AnticipateInterpolator
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import com.lorbetix.financecore.network.ApiClient
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MainActivity : ComponentActivity() {

    /**
     * Starts true so the splash stays; the timer coroutine sets it false once and nothing sets it
     * back.
     */
    private var keepSplashScreen = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // --- 1. SPLASH SCREEN CONFIGURATION ---
        val splashScreen = installSplashScreen()

        // Keep the splash screen visible until our timer is done
        splashScreen.setKeepOnScreenCondition { keepSplashScreen }

        // Custom exit animation
        splashScreen.setOnExitAnimationListener { splashScreenView ->
            // Create a Set of animations
            val slideUp = ObjectAnimator.ofFloat(
                splashScreenView.view,
                View.TRANSLATION_Y,
                0f,
                -splashScreenView.view.height.toFloat()
            )
            // Both axes shrink to 80% while the view slides up by its own height.
            val scaleX = ObjectAnimator.ofFloat(
                splashScreenView.view,
                View.SCALE_X,
                1f,
                0.8f
            )
            val scaleY = ObjectAnimator.ofFloat(
                splashScreenView.view,
                View.SCALE_Y,
                1f,
                0.8f
            )

            // Haptic feedback during animation
            splashScreenView.view.performHapticFeedback(
                android.view.HapticFeedbackConstants.CONTEXT_CLICK
            )

            // Combine them
            val animatorSet = AnimatorSet()
            animatorSet.playTogether(slideUp, scaleX, scaleY)
            // AnticipateInterpolator first pulls the values slightly backward, so the splash dips
            // before sliding away over 600 ms.
            animatorSet.interpolator = AnticipateInterpolator()
            animatorSet.duration = 600L

            // Remove the splash screen when animation ends
            animatorSet.addListener(object : android.animation.Animator.AnimatorListener {
                override fun onAnimationStart(animation: android.animation.Animator) {}
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    // With a custom exit listener the splash view stays until remove() is called,
                    // so this call ends it.
                    splashScreenView.remove()
                }
                override fun onAnimationCancel(animation: android.animation.Animator) {}
                override fun onAnimationRepeat(animation: android.animation.Animator) {}
            })

            animatorSet.start()
        }

        // installSplashScreen and both splash listeners are set before super.onCreate, as the
        // splash screen library requires.
        super.onCreate(savedInstanceState)

        // --- 2. INITIALIZE DATA ---
        ApiClient.init(this)

        // --- 3. SPLASH TIMER ---
        lifecycleScope.launch {
            // lifecycleScope runs this on the main thread and cancels it if the activity is
            // destroyed first.
            delay(3000L) // Show splash for 3 seconds
            keepSplashScreen = false
        }

        enableEdgeToEdge()
        setContent {
            // --- 4. START THE APP ---
            FinanceCoreApp()
        }
    }
}
