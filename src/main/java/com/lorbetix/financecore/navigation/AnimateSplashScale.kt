/*
 * Suspends until the given scale value settles at 1 under a medium-bouncy spring.
 */
package com.lorbetix.financecore.navigation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring

suspend fun animateSplashScale(scale: Animatable<Float, AnimationVector1D>) {
    // The damping ratio is below 1, so the value can overshoot past 1 before settling.
    scale.animateTo(
        targetValue = 1f,
        animationSpec = spring(
            dampingRatio = Spring.DampingRatioMediumBouncy
        )
    )
}
