/*
 * Suspends until the given alpha value has animated to 1 over one second.
 */
package com.lorbetix.financecore.navigation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

suspend fun animateSplashAlpha(alpha: Animatable<Float, AnimationVector1D>) {
    // Animation starts from the current value, which the caller sets beforehand.
    alpha.animateTo(
        targetValue = 1f,
        animationSpec = tween(durationMillis = 1000)
    )
}
