/*
 * Animates the veil color of an enter/exit transition from the enter and exit configs and routes
 * the result through the shared transform state. init must run first: until then veilColor is null
 * and color passes null to combinedVeil. init gives the deferred animation a target color for each
 * EnterExitState and picks the spec by which transition is running.
 */
package org.jetbrains.compose.swing.animation

import androidx.compose.runtime.State

import java.awt.Color

import org.jetbrains.compose.swing.animation.core.AnimationVector4D
import org.jetbrains.compose.swing.animation.core.ExperimentalDeferredTransitionApi
import org.jetbrains.compose.swing.animation.core.Transition

/**
 * Veil block for enter/exit transitions.
 * @param veilAnimation the veil animation
 * @param enter the enter transition
 * @param exit the exit transition
 * @param mutableTransformState the transform state
 */
@OptIn(ExperimentalDeferredTransitionApi::class)
internal class VeilBlockForEnterExit(
    private val veilAnimation: Transition<EnterExitState>.DeferredAnimation<Color, AnimationVector4D>,
    private val enter: EnterTransition,
    private val exit: ExitTransition,
    private val mutableTransformState: SharedMutableTransformState,
) {

    private var veilColor: State<Color>? = null

    fun init() {
        // The animation is seeded with the shared state's veilHandoffValue.
        veilColor = veilAnimation.animate(
            transitionSpec = {
                if (EnterExitState.PreEnter isTransitioningTo EnterExitState.Visible) {
                    // Only PreEnter to Visible uses the enter spec, and only Visible to PostExit
                    // uses the exit spec; any other pair or a missing veil config uses
                    // DefaultColorAnimationSpec.
                    enter.config.veil?.animationSpec ?: DefaultColorAnimationSpec
                } else if (EnterExitState.Visible isTransitioningTo EnterExitState.PostExit) {
                    exit.config.veil?.animationSpec ?: DefaultColorAnimationSpec
                } else {
                    DefaultColorAnimationSpec
                }
            },
            targetValueByState = { state ->
                when (state) {
                    EnterExitState.Visible -> {
                        // Falls back from the enter target to the exit initial color, so an
                        // exit-only veil starts from the color Visible already shows.
                        enter.config.veil?.targetColor ?: (exit.config.veil?.initialColor ?: noScrim)
                    }

                    EnterExitState.PreEnter -> {
                        enter.config.veil?.initialColor ?: noScrim
                    }

                    EnterExitState.PostExit -> {
                        // Without an exit veil, PostExit keeps the shared lastVeil before falling
                        // back to noScrim.
                        exit.config.veil?.targetColor ?: (mutableTransformState.lastVeil ?: noScrim)
                    }
                }
            },
            initialValue = mutableTransformState.veilHandoffValue
        )
    }

    fun color(): Color? {
        // combinedVeil gets the raw animated color, or null before init, and its result is
        // returned as is.
        return mutableTransformState.combinedVeil(veilColor?.value)
    }
}
