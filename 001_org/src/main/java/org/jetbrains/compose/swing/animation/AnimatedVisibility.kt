/*
 * Shows or hides content with enter and exit animations. AnimatedVisibility and AnimatedContent
 * both go through AnimatedEnterExitImpl. It maps any parent transition to a child transition over
 * EnterExitState with targetEnterExit, and drops the content once its exit is over. Otherwise it
 * lays the content out in a Layout whose measure policy and modifiers come from
 * createEnterExitTransform. The content gets an AnimatedVisibilityScopeImpl tied to the child
 * transition.
 */
package org.jetbrains.compose.swing.animation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import java.awt.Dimension
import org.jetbrains.compose.swing.animation.core.Transition
import org.jetbrains.compose.swing.animation.core.createChildTransition
import org.jetbrains.compose.swing.animation.core.updateTransition
import org.jetbrains.compose.swing.foundation.layout.ConstrainedScope
import org.jetbrains.compose.swing.foundation.layout.Layout
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.composed

/** The scope of entering and exiting content, laid out in a Layout of its own. */
interface AnimatedVisibilityScope : ConstrainedScope {
    /** The content's enter/exit transition. */
    val transition: Transition<EnterExitState>

    /** Enters and exits a child of the content by [enter] and [exit], as the content does. */
    fun SwingModifier.animateEnterExit(
        enter: EnterTransition = fadeIn(),
        exit: ExitTransition = fadeOut(),
        label: String = "animateEnterExit",
    ): SwingModifier = composed { transition.createModifier(enter, exit, label = label) }
}

/**
 * Made once per child transition; AnimatedContent casts its scope to this type to record each
 * state's size.
 */
class AnimatedVisibilityScopeImpl internal constructor(override val transition: Transition<EnterExitState>) : AnimatedVisibilityScope {
    /** The full size of the content, as last measured. */
    val targetSize: MutableState<Dimension> = mutableStateOf(Dimension())
}

/**
 * Shows [content] while [visible]: it enters by [enter] when [visible] turns true, and exits by
 * [exit], leaving the composition, when it turns false.
 */
@Composable
fun AnimatedVisibility(
    visible: Boolean,
    modifier: SwingModifier = SwingModifier,
    enter: EnterTransition = fadeIn(),
    exit: ExitTransition = fadeOut(),
    label: String = "AnimatedVisibility",
    content: @Composable AnimatedVisibilityScope.() -> Unit,
) {
    val transition = updateTransition(visible, label)
    // The state itself is the visibility, so true means visible.
    AnimatedEnterExitImpl(transition, { it }, modifier, enter, exit, content)
}

/**
 * The content of one state of [transition]: composed while [visible] for the current or the target
 * state, entering and exiting by a child transition, in a Layout its enter/exit sizes and paints.
 */
@Composable
internal fun <T> AnimatedEnterExitImpl(
    transition: Transition<T>,
    visible: (T) -> Boolean,
    modifier: SwingModifier,
    enter: EnterTransition,
    exit: ExitTransition,
    content: @Composable AnimatedVisibilityScope.() -> Unit,
) {
    // When the content is hidden in both states, for example with visible false from the start,
    // nothing is composed.
    if (!visible(transition.targetState) && !visible(transition.currentState)) return
    val childTransition = transition.createChildTransition("EnterExitTransition") { transition.targetEnterExit(visible, it) }
    // The exit is over when the child transition rests in PostExit.
    val exitFinished = childTransition.currentState == EnterExitState.PostExit && childTransition.targetState == EnterExitState.PostExit
    // Once the exit is over, the content leaves the composition, unless the exit's hold flag is
    // set and the parent transition is still running.
    if (exitFinished && !(exit.config.hold && transition.isRunning)) return
    val scope = remember(childTransition) { AnimatedVisibilityScopeImpl(childTransition) }
    val transform = childTransition.createEnterExitTransform(enter, exit, true, null, "Built-in")
    Layout(
        measurePolicy = remember(scope, transform.layout) { EnterExitContainerMeasurePolicy(scope, transform.layout) },
        modifier = modifier
            .then(if (transform.veilMatchesParentSize) transform.veil(false) else SwingModifier)
            .then(EnterExitLayerElement(transform.layout))
            .then(if (transform.veilMatchesParentSize) SwingModifier else transform.veil(false)),
    ) {
        scope.content()
    }
}

/** Visible for a visible state; otherwise PostExit once the content was visible, PreEnter before. */
@Composable
private fun <T> Transition<T>.targetEnterExit(visible: (T) -> Boolean, targetState: T): EnterExitState = key(this) {
    // A one-element array holds the flag, so it can be set during composition without causing
    // recomposition; it lasts as long as this transition's key.
    val hasBeenVisible = remember { booleanArrayOf(false) }
    // Example: visible false at first gives PreEnter, and turning true gives Visible. Once the
    // current state has been true, turning false gives PostExit rather than PreEnter.
    if (visible(currentState)) hasBeenVisible[0] = true
    when {
        visible(targetState) -> EnterExitState.Visible
        hasBeenVisible[0] -> EnterExitState.PostExit
        else -> EnterExitState.PreEnter
    }
}
