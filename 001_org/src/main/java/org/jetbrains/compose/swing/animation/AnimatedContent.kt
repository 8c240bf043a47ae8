/*
 * Switches between contents keyed by a target state, with enter, exit and size animations.
 * AnimatedContent drives one Transition over the states and keeps a list of states whose content
 * is still shown. It composes each of them through AnimatedEnterExitImpl as a child of one Layout.
 * Each child carries AnimatedContentChildData as parent data, which AnimatedContentMeasurePolicy
 * reads to find the target content. The policy then asks the shared
 * AnimatedContentTransitionScopeImpl for a size, animated between the sizes the children recorded
 * in targetSizeMap. Crossfade is AnimatedContent with fades only and no size transform.
 */
package org.jetbrains.compose.swing.animation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import java.awt.Dimension
import java.awt.Point
import org.jetbrains.compose.swing.animation.core.AnimationVector2D
import org.jetbrains.compose.swing.animation.core.FiniteAnimationSpec
import org.jetbrains.compose.swing.animation.core.Transition
import org.jetbrains.compose.swing.animation.core.createDeferredAnimation
import org.jetbrains.compose.swing.animation.core.spring
import org.jetbrains.compose.swing.animation.core.updateTransition
import org.jetbrains.compose.swing.foundation.graphics.RectangleShape
import org.jetbrains.compose.swing.foundation.graphics.clip
import org.jetbrains.compose.swing.foundation.layout.Alignment
import org.jetbrains.compose.swing.foundation.layout.Constraints
import org.jetbrains.compose.swing.foundation.layout.Layout
import org.jetbrains.compose.swing.foundation.layout.LayoutParentDataProtocol
import org.jetbrains.compose.swing.foundation.layout.Measurable
import org.jetbrains.compose.swing.foundation.layout.MeasurePolicy
import org.jetbrains.compose.swing.foundation.layout.MeasureResult
import org.jetbrains.compose.swing.foundation.layout.MeasureScope
import org.jetbrains.compose.swing.modifier.SwingModifier

/** How the target content enters, the initial content exits, and the size changes between them. */
class ContentTransform(
    val targetContentEnter: EnterTransition,
    val initialContentExit: ExitTransition,
    val sizeTransform: SizeTransform? = SizeTransform(),
)

/** How an AnimatedContent's size animates from the initial content's to the target's. */
interface SizeTransform {
    /**
     * When true, AnimatedContent clips its Layout to its animated bounds with a rectangle.
     */
    val clip: Boolean
    /**
     * Called with the initial and target contents' sizes each time the size animation asks for its
     * spec.
     */
    fun createAnimationSpec(initialSize: Dimension, targetSize: Dimension): FiniteAnimationSpec<Dimension>
}

/** The scope of an AnimatedContent's transition spec: the states it goes between. */
interface AnimatedContentTransitionScope<S> : Transition.Segment<S> {
    val contentAlignment: Alignment
}

/**
 * There is one instance per transition. AnimatedContent remembers it and shares it with its
 * measure policy and with each content's composition.
 */
class AnimatedContentTransitionScopeImpl<S> internal constructor(
    internal val transition: Transition<S>,
    override var contentAlignment: Alignment,
) : AnimatedContentTransitionScope<S> {
    /**
     * Both states come from the transition's current segment, so the transition spec sees the
     * change being made.
     */
    override val initialState: S get() = transition.segment.initialState
    override val targetState: S get() = transition.segment.targetState

    /** The full size of each state's content. */
    val targetSizeMap = HashMap<S, State<Dimension>>()
    /**
     * AnimatedContent sets both on each composition; sizeAnimation is null exactly when
     * sizeTransform is null.
     */
    internal var sizeTransform: SizeTransform? = null
    internal var sizeAnimation: Transition<S>.DeferredAnimation<Dimension, AnimationVector2D>? = null

    /** The size the content takes, animating to [targetSize] when there is a size transform. */
    internal fun animatedSize(targetSize: Dimension): Dimension {
        // With no size transform, as in Crossfade, the measured target size is used as is.
        val transform = sizeTransform ?: return targetSize
        val animation = sizeAnimation ?: return targetSize
        return animation.animate({
            // A state with no recorded size falls back to the measured target size, so the first
            // change animates from the size just measured.
            val initial = targetSizeMap[initialState]?.value ?: targetSize
            val target = targetSizeMap[this.targetState]?.value ?: targetSize
            transform.createAnimationSpec(initial, target)
        }) { targetSizeMap[it]?.value ?: targetSize }.value
    }
}

internal object AnimatedContentParentDataProtocol : LayoutParentDataProtocol("an AnimatedContent as parent")

/** Sizes an AnimatedContent to its target content, as its size transform animates it, and aligns each content in it. */
internal class AnimatedContentMeasurePolicy(private val rootScope: AnimatedContentTransitionScopeImpl<*>) : MeasurePolicy {
    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        val placeables = measurables.map { it.measure(constraints.copyMaxDimensions()) }
        // The target is the first child whose parent data marks it as the target. With none, the
        // size is the largest width and the largest height over all children: 100×20 and 60×40
        // give 100×40, and no children give 0×0.
        val target = measurables.indices.firstOrNull { (measurables[it].parentData as? AnimatedContentChildData)?.isTarget == true }
        val targetSize = target?.let { Dimension(placeables[it].width, placeables[it].height) }
            ?: Dimension(placeables.maxOfOrNull { it.width } ?: 0, placeables.maxOfOrNull { it.height } ?: 0)
        val size = rootScope.animatedSize(targetSize)
        val width = constraints.constrainWidth(size.width)
        val height = constraints.constrainHeight(size.height)
        return layout(width, height) {
            for (placeable in placeables) {
                // Every child, target or not, is aligned within the final size by contentAlignment
                // and the scope's orientation.
                val at: Point = rootScope.contentAlignment.align(Dimension(placeable.width, placeable.height), Dimension(width, height), orientation)
                placeable.place(at.x, at.y)
            }
        }
    }
}

/**
 * Shows [content] for [targetState]: when the target changes, the new content enters and the
 * previous one exits as [transitionSpec] gives, in [contentAlignment] within a size that animates
 * between theirs.
 */
@Composable
fun <S> AnimatedContent(
    targetState: S,
    modifier: SwingModifier = SwingModifier,
    transitionSpec: AnimatedContentTransitionScope<S>.() -> ContentTransform = { fadeIn() togetherWith fadeOut() },
    contentAlignment: Alignment = Alignment.TopStart,
    label: String = "AnimatedContent",
    content: @Composable AnimatedContentScope.(targetState: S) -> Unit,
) {
    val transition = updateTransition(targetState, label)
    val rootScope = remember(transition) { AnimatedContentTransitionScopeImpl(transition, contentAlignment) }
    // Updated on each composition, so a new alignment takes effect without making a new scope.
    rootScope.contentAlignment = contentAlignment
    // Starts with the current state. A state is added only when it becomes the target and is not
    // already listed, so a change from A to B shows [A, B].
    val currentlyVisible = remember(transition) { mutableStateListOf(transition.currentState) }
    if (transition.targetState !in currentlyVisible) currentlyVisible.add(transition.targetState)
    // The spec is re-run only when the target state changes, so its size transform follows each
    // change.
    val contentTransform = remember(rootScope, transition.targetState) { rootScope.transitionSpec() }
    rootScope.sizeTransform = contentTransform.sizeTransform
    // The size animation uses DimensionToVector, whose reverse conversion rounds values and keeps
    // sizes at 0 or more.
    rootScope.sizeAnimation = if (contentTransform.sizeTransform != null) transition.createDeferredAnimation(DimensionToVector, "$label size") else null
    Layout(
        measurePolicy = remember(rootScope) { AnimatedContentMeasurePolicy(rootScope) },
        modifier = if (contentTransform.sizeTransform?.clip == true) modifier.clip(RectangleShape) else modifier,
        parentDataProtocol = AnimatedContentParentDataProtocol,
    ) {
        // The loop runs over a copy, so changes to the list during composition do not disturb it.
        for (stateForContent in currentlyVisible.toList()) {
            key(stateForContent) {
                val isTarget = stateForContent == transition.targetState
                // Remembered with no key inside this state's key block, so the enter is fixed when
                // the state's content first composes.
                val enter = remember { rootScope.transitionSpec().targetContentEnter }
                // While the state is the target it has no exit. When it stops being the target,
                // the spec is re-run, so the exit comes from the segment that leaves it.
                val exit = remember(isTarget) { if (isTarget) ExitTransition.None else rootScope.transitionSpec().initialContentExit }
                AnimatedEnterExitImpl(
                    transition,
                    { it == stateForContent },
                    AnimatedContentChildData(stateForContent, isTarget, stateForContent == transition.pendingTargetState),
                    enter,
                    exit,
                ) {
                    // ContentStateDisposer receives the list, the state and the scope, and is
                    // disposed when this content leaves the composition.
                    DisposableEffect(this) { ContentStateDisposer(currentlyVisible, stateForContent, rootScope) }
                    // The cast holds because AnimatedEnterExitImpl always gives an
                    // AnimatedVisibilityScopeImpl. The state's size is recorded here for the size
                    // animation.
                    rootScope.targetSizeMap[stateForContent] = (this as AnimatedVisibilityScopeImpl).targetSize
                    AnimatedContentScopeImpl(this).content(stateForContent)
                }
            }
        }
    }
}

/** Shows [content] for [targetState], fading the previous content out and the new one in by [animationSpec]. */
@Composable
fun <T> Crossfade(
    targetState: T,
    modifier: SwingModifier = SwingModifier,
    animationSpec: FiniteAnimationSpec<Float> = spring(stiffness = 400f),
    label: String = "Crossfade",
    content: @Composable (T) -> Unit,
) {
    // Passing sizeTransform as null leaves no size animation and no clip, so the size follows the
    // target content at once.
    AnimatedContent(
        targetState,
        modifier,
        transitionSpec = { ContentTransform(fadeIn(animationSpec), fadeOut(animationSpec), sizeTransform = null) },
        label = label,
    ) {
        CrossfadeBoxContent(it, content)
    }
}
