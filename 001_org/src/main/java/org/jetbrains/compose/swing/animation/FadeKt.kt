/*
 * Builds enter and exit transitions whose config holds only a fade. Both default to alpha 0 and a
 * spring of stiffness 400.
 */
package org.jetbrains.compose.swing.animation

import androidx.compose.runtime.Stable
import org.jetbrains.compose.swing.animation.core.FiniteAnimationSpec
import org.jetbrains.compose.swing.animation.core.spring

@Stable
fun fadeIn(
    animationSpec: FiniteAnimationSpec<Float> = spring(stiffness = 400f),
    initialAlpha: Float = 0f,
): EnterTransition = EnterTransitionImpl(
    EnterExitTransitionConfig(
        fade = FadeConfig(
            alpha = initialAlpha,
            animationSpec = animationSpec,
        )
    )
)

/**
 * This stores the end alpha in FadeConfig.alpha, whereas fadeIn stores its start alpha in the same
 * field.
 */
@Stable
fun fadeOut(
    animationSpec: FiniteAnimationSpec<Float> = spring(stiffness = 400f),
    targetAlpha: Float = 0f,
): ExitTransition = ExitTransitionImpl(
    EnterExitTransitionConfig(
        fade = FadeConfig(
            alpha = targetAlpha,
            animationSpec = animationSpec,
        )
    )
)
