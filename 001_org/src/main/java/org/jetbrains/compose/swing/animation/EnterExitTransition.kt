/*
 * Builds the Swing modifier that animates content as an EnterExitState transition enters or
 * leaves. createModifier asks createEnterExitTransform for the pieces, then chains them as outer
 * veil, clip, layout and inner veil. createEnterExitTransform first settles which enter and exit
 * transitions apply: trackActiveEnter and trackActiveExit keep remembered state per transition,
 * and trackActiveMutableState tracks an optional shared transform state. It then creates deferred
 * animations only for the effects that either transition or the shared state uses, and feeds them
 * to a layout remembered per transition. DeferredTransitionCleanupEffect clears the shared state
 * once the transition settles without a deferred target.
 */
package org.jetbrains.compose.swing.animation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import java.awt.Color
import java.awt.Dimension
import java.awt.Point
import org.jetbrains.compose.swing.animation.core.AnimationVector2D
import org.jetbrains.compose.swing.animation.core.FiniteAnimationSpec
import org.jetbrains.compose.swing.animation.core.Transition
import org.jetbrains.compose.swing.animation.core.TwoWayConverter
import org.jetbrains.compose.swing.animation.core.VectorConverter
import org.jetbrains.compose.swing.animation.core.createDeferredAnimation
import org.jetbrains.compose.swing.animation.core.spring
import org.jetbrains.compose.swing.foundation.graphics.TransformOrigin
import org.jetbrains.compose.swing.foundation.layout.Constraints
import org.jetbrains.compose.swing.foundation.layout.PlacementLayerScope
import org.jetbrains.compose.swing.modifier.SwingModifier

/**
 * Ignores the size and always yields the origin. neutralized uses it so that a replaced slide
 * rests at no offset.
 */
private val RestingOffset: (Dimension) -> Point = { Point(0, 0) }
/**
 * Returns the full size unchanged, which is the resting size for a replaced size change.
 */
private val RestingSize: (Dimension) -> Dimension = { it }
/**
 * Maps the two pivot fractions onto a 2D vector so that a transform origin can be animated like
 * any other vector value.
 */
private val TransformOriginVectorConverter = TwoWayConverter<TransformOrigin, AnimationVector2D>(
    convertToVector = { AnimationVector2D(it.pivotFractionX, it.pivotFractionY) },
    convertFromVector = { TransformOrigin(it.v1, it.v2) },
)

internal val DefaultAlphaAndScaleSpring: FiniteAnimationSpec<Float> = spring<Float>(stiffness = 400f)
internal val DefaultTransformOriginSpring: FiniteAnimationSpec<TransformOrigin> = spring<TransformOrigin>()
internal val DefaultColorAnimationSpec: FiniteAnimationSpec<Color> = spring<Color>(stiffness = 400f)
internal val DefaultOffsetAnimationSpec: FiniteAnimationSpec<Point> = spring<Point>(
    stiffness = 400f,
    visibilityThreshold = pointVisibilityThreshold(),
)
internal val DefaultSizeAnimationSpec: FiniteAnimationSpec<Dimension> = spring<Dimension>(
    stiffness = 400f,
    visibilityThreshold = dimensionVisibilityThreshold(),
)

internal val ZeroOffset = Point(0, 0)
internal val Unconstrained = Constraints()

// Layer block that clips the placed content.
internal val ClipLayer: PlacementLayerScope.() -> Unit = { clip = true }

/**
 * Each nullable effect of other wins when it is set, and otherwise this one's effect is kept. hold
 * is true if either side holds. For example, if this has a fade and a slide and other has only a
 * slide, the result keeps this fade and other's slide.
 */
fun EnterExitTransitionConfig.overriddenBy(other: EnterExitTransitionConfig): EnterExitTransitionConfig =
        EnterExitTransitionConfig(
            fade = other.fade ?: fade,
            slide = other.slide ?: slide,
            changeSize = other.changeSize ?: changeSize,
            scale = other.scale ?: scale,
            veil = other.veil ?: veil,
            hold = hold || other.hold,
        )

fun SlideConfig.offsetFor(fullSize: Dimension): Point = slideOffset(fullSize)
fun ChangeSizeConfig.sizeFor(fullSize: Dimension): Dimension = size(fullSize)

@Composable
internal fun Transition<EnterExitState>.trackActiveEnter(enter: EnterTransition): EnterTransition {
    // Keyed on the transition, so the accumulated enter lives as long as this transition object.
    val activeEnter = remember(this) { mutableStateOf(enter) }
    // Once settled at Visible outside seeking, the active enter drops to None so a finished enter
    // is not carried into later runs. While seeking, it falls back to just the given enter.
    if (currentState == targetState && currentState == EnterExitState.Visible) {
        if (isSeeking) {
            activeEnter.value = enter
        } else {
            activeEnter.value = EnterTransition.None
        }
    } else if (targetState != EnterExitState.PostExit) {
        // Combines the new enter with the active one on every composition, unless the target is
        // PostExit.
        activeEnter.value += enter
    }
    return activeEnter.value
}

@Composable
internal fun Transition<EnterExitState>.trackActiveExit(exit: ExitTransition): ExitTransition {
    val activeExit = remember(this) { mutableStateOf(exit) }
    // Mirrors trackActiveEnter: a settled Visible state resets the exit, and seeking restores just
    // the given exit.
    if (currentState == targetState && currentState == EnterExitState.Visible) {
        if (isSeeking) {
            activeExit.value = exit
        } else {
            activeExit.value = ExitTransition.None
        }
    } else if (targetState != EnterExitState.Visible) {
        // The previous active exit is first reduced to resting values, then combined with the new
        // exit. Its effect fields stay non-null, so the usage checks in createEnterExitTransform
        // keep creating their animations.
        activeExit.value = activeExit.value.neutralized() + exit
    }
    return activeExit.value
}

/**
 * Every effect present in the original becomes a resting one: alpha 1, scale 1, zero offset, full
 * size, and a veil whose target is its initial color. Animation specs, origin, alignment, clip and
 * matchParentSize are kept. Absent effects stay null, and hold is not copied.
 */
private fun ExitTransition.neutralized(): ExitTransition {
    val originalConfig = config
    val options = EnterExitTransitionConfig(
        fade = originalConfig.fade?.let { FadeConfig(alpha = 1f, animationSpec = it.animationSpec) },
        scale = originalConfig.scale?.let { ScaleConfig(scale = 1f, transformOrigin = it.transformOrigin, animationSpec = it.animationSpec) },
        slide = originalConfig.slide?.let { SlideConfig(slideOffset = RestingOffset, animationSpec = it.animationSpec) },
        veil = originalConfig.veil?.let { VeilConfig(initialColor = it.initialColor, targetColor = it.initialColor, animationSpec = it.animationSpec, matchParentSize = it.matchParentSize) },
        changeSize = originalConfig.changeSize?.let { ChangeSizeConfig(alignment = it.alignment, size = RestingSize, animationSpec = it.animationSpec, clip = it.clip) },
    )

    return ExitTransitionImpl(options)
}

/**
 * Runs [effect] while this transition rests at its target state without a pending deferred target, and
 * whenever the target state changes while neither the current nor the previous composition was deferring.
 */
@Composable
internal fun <T> Transition<T>.DeferredTransitionCleanupEffect(effect: () -> Unit) {
    val isDeferring = pendingTargetState != null
    if (currentState == targetState && !isDeferring) {
        effect()
    }
    // Single-slot arrays are remembered and written in place, so these values persist across
    // recompositions without being observable state. Writing them never triggers recomposition.
    val wasDeferring = remember { booleanArrayOf(isDeferring) }
    val lastTarget = remember { arrayOfNulls<Any>(1) }
    // The effect can run twice in one composition. For example, if the transition settles at a new
    // target with no deferral in this or the previous composition, both branches fire.
    if (lastTarget[0] != targetState) {
        if (!isDeferring && !wasDeferring[0]) {
            effect()
        }
        lastTarget[0] = targetState
    }
    // Updated after the comparison, so the next composition checks against this composition's
    // value.
    wasDeferring[0] = isDeferring
}

@Composable
internal fun Transition<EnterExitState>.trackActiveMutableState(
        sharedMutableTransformState: SharedMutableTransformState?): SharedMutableTransformState {
    // A caller-supplied state takes precedence. Otherwise one state is remembered per transition.
    val mutableTransformState = sharedMutableTransformState
            ?: remember(this) {
                SharedMutableTransformState()
            }
    // Recomputed on every composition, so the flag is true only while a deferred target is
    // pending.
    mutableTransformState.mutating = pendingTargetState != null
    // Remembered per state object, so the cleanup effect receives the same lambda across
    // recompositions.
    val resetBlock = remember(mutableTransformState) {
        {
            mutableTransformState.clear()
        }
    }
    DeferredTransitionCleanupEffect(resetBlock)
    return mutableTransformState
}

@Composable
fun Transition<EnterExitState>.createModifier(
        enter: EnterTransition,
        exit: ExitTransition,
        trackActiveEnterExit: Boolean = true,
        sharedMutableTransformState: SharedMutableTransformState? = null,
        label: String
): SwingModifier {
    val transformParams = createEnterExitTransform(
            enter,
            exit,
            trackActiveEnterExit,
            sharedMutableTransformState,
            label
    )

    val layoutModifier = EnterExitTransitionElement(transformParams.layout)

    val veilModifier = transformParams.veil(false)
    // A veil that matches the parent size wraps the clip and layout. Otherwise it sits inside the
    // layout and follows the animated content.
    val outerVeilModifier = if (transformParams.veilMatchesParentSize) {
        veilModifier
    } else {
        SwingModifier
    }
    val innerVeilModifier = if (transformParams.veilMatchesParentSize) {
        SwingModifier
    } else {
        veilModifier
    }
    val clipModifier = if (transformParams.clipsToSize) {
        ClipToAnimatedSizeElement
    } else {
        SwingModifier
    }

    // Order matters: modifiers earlier in the chain wrap the ones after them.
    return SwingModifier
            .then(outerVeilModifier)
            .then(clipModifier)
            .then(layoutModifier)
            .then(innerVeilModifier)
}

/**
 * Bundles the layout, veil and graphics layer pieces that implement the enter/exit behavior of this transition.
 */
@Composable
internal fun Transition<EnterExitState>.createEnterExitTransform(enter: EnterTransition,
                                                                 exit: ExitTransition,
                                                                 trackActiveEnterExit: Boolean,
                                                                 sharedMutableTransformState: SharedMutableTransformState?,
                                                                 label: String): EnterExitTransform {
    // Track the EnterExitState change to ensure that the enter and exit animation will both be
    // present with when the state changes.
    val enterTransition = if (trackActiveEnterExit) {
        // With tracking off, the given transitions are used as they are, with no accumulation or
        // reset.
        trackActiveEnter(enter)
    } else {
        enter
    }
    val exitTransition = if (trackActiveEnterExit) {
        trackActiveExit(exit)
    } else {
        exit
    }

    // Track any shared mutable transform state, marking it as mutating while a target state is pending.
    val mutableTransformState = trackActiveMutableState(sharedMutableTransformState)

    // Only add the animations that are actually used to the transition.
    val isVeilUsed = enterTransition.config.veil != null || exitTransition.config.veil != null ||
            mutableTransformState.veilRequiresAnimation

    // The veil, slide and fade or scale checks also consult flags on the shared state. The size
    // check looks only at the two transitions.
    val isSlideUsed = enterTransition.config.slide != null || exitTransition.config.slide != null ||
            mutableTransformState.slideRequiresAnimation

    val isSizeAnimationUsed = enterTransition.config.changeSize != null ||
            exitTransition.config.changeSize != null

    // The label string is remembered, so it is built once per call site.
    val slideOffsetAnimation = if (isSlideUsed) {
        createDeferredAnimation(PointToVector,
                remember { "$label slide" })
    } else null

    // Size animation to animate the height and width
    val animatedSize =
            if (isSizeAnimationUsed) {
                createDeferredAnimation(DimensionToVector,
                        remember { "$label shrink/expand" })
            } else {
                null
            }

    // Offset animation used alongside the size animation when handling interruptions
    val interruptionHandlingOffsetAnimation = if (isSizeAnimationUsed) {
        // Created under the same condition as the size animation, so both exist or both are null.
        createDeferredAnimation(PointToVector,
                remember { "$label InterruptionHandlingOffset" })
    } else {
        null
    }

    val veil = if (isVeilUsed) {
        val veilAnimationSpec = createDeferredAnimation(
                colorToVector,
                remember { "$label veil" }
        )
        VeilBlockForEnterExit(veilAnimationSpec, enterTransition, exitTransition, mutableTransformState)
    } else {
        null
    }
    // Precedence is the enter veil, then the exit veil, then the shared state's data, and false
    // when none is set.
    val veilMatchesParentSize = enterTransition.config.veil?.matchParentSize
        ?: exitTransition.config.veil?.matchParentSize
        ?: mutableTransformState.mutableData?.veilMatchParentSize ?: false

    // Enter/exit transition for alpha and scale
    val graphicsBlock = createGraphicsLayerBlock(
            enterTransition, exitTransition, mutableTransformState, label
    )
    // The layout survives recompositions for this transition. update replaces its animations and
    // transitions each time.
    val layout = remember(this) { EnterExitTransitionLayout(this) }
    layout.update(animatedSize, interruptionHandlingOffsetAnimation, slideOffsetAnimation,
            enterTransition, exitTransition, mutableTransformState, graphicsBlock, veil)
    // Clip to the animated size only when a size change is animated and neither side turned clipping off.
    val clipSize = isSizeAnimationUsed &&
            (enterTransition.config.changeSize?.clip ?: true) &&
            (exitTransition.config.changeSize?.clip ?: true)
    // clipSize is true only if a size change is animated and neither side set clip to false. For
    // example, enter clip unset and exit clip false gives false.
    return EnterExitTransform(layout, veil, veilMatchesParentSize, clipSize)
}

/**
 * The [GraphicsLayerBlockForEnterExit] holds the animations for fade and scale.
 */
@Composable
private fun Transition<EnterExitState>.createGraphicsLayerBlock(
        enter: EnterTransition,
        exit: ExitTransition,
        mutableTransformState: SharedMutableTransformState,
        label: String
): GraphicsLayerBlockForEnterExit {
    // Internal animation used to animate alpha
    val alphaAnimation =
            if (enter.config.fade != null || exit.config.fade != null ||
                    mutableTransformState.alphaRequiresAnimation) {
                // Fade on either side, or the shared state's alpha flag, brings the alpha
                // animation into being.
                createDeferredAnimation(Float.VectorConverter,
                        remember { "$label alpha" })
            } else {
                null
            }

    // Internal animation used to animate scale, as well as the transformOrigin
    // used to perform the scaling.
    val scaleAnimation =
            if (enter.config.scale != null || exit.config.scale != null ||
                    mutableTransformState.scaleRequiresAnimation) {
                createDeferredAnimation(Float.VectorConverter,
                        remember { "$label scale" })
            } else {
                null
            }
    // Gated by exactly the same condition as scaleAnimation, so scale and origin are either both
    // present or both null.
    val transformOriginAnimation =
            if (enter.config.scale != null || exit.config.scale != null ||
                    mutableTransformState.scaleRequiresAnimation) {
                // Unlike the other animations, this label is fixed and not prefixed with the
                // caller's label.
                createDeferredAnimation(
                    TransformOriginVectorConverter,
                    "TransformOriginInterruptionHandling"
                )
            } else {
                null
            }
    // Receives the transition itself along with whichever animations were created, with null for
    // any that are unused.
    return GraphicsLayerBlockForEnterExit(
            this,
            alphaAnimation,
            scaleAnimation,
            transformOriginAnimation,
            enter,
            exit,
            mutableTransformState
    )
}
