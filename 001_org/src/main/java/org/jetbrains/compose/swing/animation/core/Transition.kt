/*
 * Drives state-based animation on the Compose frame clock. [updateTransition] keeps one Transition
 * per call site and retargets it on every composition. While the transition runs, it feeds each
 * frame to [Transition.onFrame]. That method turns the frame into a play time since the run began
 * and hands it to the registered animation states, and to child transitions as their frame time. A
 * run ends, with the current state set to the target, only when every animation and child has
 * finished in the same frame.
 */
package org.jetbrains.compose.swing.animation.core

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos

/** Marks the API of transitions deferred to a target they are not animating to yet. */
@RequiresOptIn(level = RequiresOptIn.Level.WARNING)
@Retention(AnnotationRetention.BINARY)
annotation class ExperimentalDeferredTransitionApi

/**
 * Animates from [currentState] to [targetState] on the frame clock: its animations and child
 * transitions run until each comes to rest, then the target becomes the current state.
 */
class Transition<S> internal constructor(initialState: S, val label: String?) {
    var currentState: S by mutableStateOf(initialState)
        private set
    var targetState: S by mutableStateOf(initialState)
        private set

    /** The target this transition is deferred to; it stays null, as nothing defers one. */
    var pendingTargetState: S? by mutableStateOf(null)
        private set

    /** Whether a caller seeks the play time; this transition always plays by the frame clock. */
    val isSeeking: Boolean get() = false

    /** The states it goes from and to. */
    var segment: Segment<S> by mutableStateOf(SegmentImpl(initialState, initialState))
        private set

    /**
     * These are snapshot lists; [onFrame] iterates copies, so registrations made while a frame
     * runs do not disturb it.
     */
    private val animations = mutableStateListOf<TransitionAnimationState<*, *>>()
    private val transitions = mutableStateListOf<Transition<*>>()
    /**
     * Long.MIN_VALUE means the run has no start yet; the next frame becomes play time zero.
     */
    private var startTimeNanos = Long.MIN_VALUE

    val isRunning: Boolean get() = currentState != targetState || transitions.any { it.isRunning }

    /** A pair of states a transition goes between. */
    interface Segment<S> {
        val initialState: S
        val targetState: S

        /** Whether this segment goes from this state to [targetState]. */
        infix fun S.isTransitioningTo(targetState: S): Boolean =
            this == initialState && targetState == this@Segment.targetState
    }

    private data class SegmentImpl<S>(override val initialState: S, override val targetState: S) : Segment<S>

    /** Heads for [target]; an interrupted run starts over from where its animations stand. */
    internal fun updateTarget(target: S) {
        /**
         * With the same target nothing restarts, so retargeting on every composition costs
         * nothing.
         */
        if (target == targetState) return
        segment = SegmentImpl(targetState, target)
        /**
         * Mid-run, the current state jumps to the old target so it matches the new segment's
         * start. For example, if A→B is interrupted by C, the segment becomes B→C and currentState
         * becomes B.
         */
        if (currentState != targetState) currentState = targetState
        targetState = target
        startTimeNanos = Long.MIN_VALUE
        /**
         * Forces each animation to re-read its target and spec, even when its target value is
         * unchanged.
         */
        animations.forEach { it.needsRestart = true }
    }

    internal fun onFrame(frameTimeNanos: Long) {
        // For a child, frameTimeNanos is the parent's play time, so the child's play time counts
        // from its own first frame.
        if (startTimeNanos == Long.MIN_VALUE) startTimeNanos = frameTimeNanos
        val playTimeNanos = frameTimeNanos - startTimeNanos
        var allFinished = true
        for (animation in animations.toList()) {
            if (!animation.isFinished) animation.onPlayTimeChanged(playTimeNanos)
            if (!animation.isFinished) allFinished = false
        }
        for (transition in transitions.toList()) {
            // Children are ticked only while they still have a target to reach.
            if (transition.targetState != transition.currentState) transition.onFrame(playTimeNanos)
            if (transition.targetState != transition.currentState) allFinished = false
        }
        if (allFinished) onTransitionEnd()
    }

    private fun onTransitionEnd() {
        startTimeNanos = Long.MIN_VALUE
        currentState = targetState
        segment = SegmentImpl(targetState, targetState)
        // Each child has already reached its target; this also resets its start time and collapses
        // its segment.
        transitions.forEach { it.onTransitionEnd() }
    }

    internal fun addAnimation(animation: TransitionAnimationState<*, *>) = animations.add(animation)
    internal fun removeAnimation(animation: TransitionAnimationState<*, *>) = animations.remove(animation)
    internal fun addTransition(transition: Transition<*>) = transitions.add(transition)
    internal fun removeTransition(transition: Transition<*>) = transitions.remove(transition)

    /**
     * An animation of this transition set up where its value is first needed, by [animate]:
     * reading the value heads it for the value of the current target state.
     */
    inner class DeferredAnimation<T, V : AnimationVector> internal constructor(
        private val converter: TwoWayConverter<T, V>,
        val label: String,
    ) {
        // Null until the first [animate] call builds it.
        internal var data: DeferredAnimationData? = null

        internal inner class DeferredAnimationData(
            val animation: TransitionAnimationState<T, V>,
            var transitionSpec: Segment<S>.() -> FiniteAnimationSpec<T>,
            var targetValueByState: (S) -> T,
        ) : State<T> {
            /**
             * Target and spec come from the segment at the time of the call.
             */
            fun updateAnimationStates() = animation.updateTargetValue(targetValueByState(segment.targetState), segment.transitionSpec())

            override val value: T
                get() {
                    // Each read retargets, so a read after a target change heads for the new value
                    // even if [animate] is not called again.
                    updateAnimationStates()
                    return animation.value
                }
        }

        /**
         * The animated value, heading for [targetValueByState] of the target state by
         * [transitionSpec]; it starts at [initialValue], or at the value for the current state.
         */
        fun animate(
            transitionSpec: Segment<S>.() -> FiniteAnimationSpec<T>,
            initialValue: T? = null,
            targetValueByState: (S) -> T,
        ): State<T> {
            // Built once. It starts at [initialValue] if given, otherwise at the value for the
            // current state, and it is registered so frames tick it.
            val data = data ?: DeferredAnimationData(
                TransitionAnimationState(initialValue ?: targetValueByState(currentState), converter),
                transitionSpec,
                targetValueByState,
            ).also {
                data = it
                addAnimation(it.animation)
            }
            // Later calls only replace the lambdas, which may capture new values.
            data.transitionSpec = transitionSpec
            data.targetValueByState = targetValueByState
            data.updateAnimationStates()
            return data
        }
    }
}

/** One animated value of a transition: it restarts from where it stands when its target changes. */
internal class TransitionAnimationState<T, V : AnimationVector>(
    initialValue: T,
    private val converter: TwoWayConverter<T, V>,
) {
    var value: T by mutableStateOf(initialValue)
        private set
    /**
     * Starts finished, so frames skip it until a target is set.
     */
    var isFinished by mutableStateOf(true)
        private set
    /**
     * Set by [Transition.updateTarget]; it bypasses the unchanged-target check once.
     */
    var needsRestart = false
    private var targetValue = initialValue
    private var spec: VectorizedFiniteAnimationSpec<V>? = null
    private var startValue = converter.convertToVector(initialValue)
    private var startVelocity = startValue.zero()
    private var targetVector = startValue
    private var durationNanos = 0L
    private var startedAt = Long.MIN_VALUE
    private var elapsed = 0L

    fun updateTargetValue(target: T, animationSpec: FiniteAnimationSpec<T>) {
        if (target == targetValue && !needsRestart) return
        needsRestart = false
        val current = converter.convertToVector(value)
        // An animation that is still moving hands on its velocity at the last elapsed time, so an
        // interrupted move stays smooth. Otherwise it starts from rest.
        val velocity = spec?.takeIf { !isFinished }?.getVelocityFromNanos(elapsed, startValue, targetVector, startVelocity)
        val vectorized = animationSpec.vectorize(converter)
        targetValue = target
        spec = vectorized
        startValue = current
        startVelocity = velocity ?: current.zero()
        targetVector = converter.convertToVector(target)
        durationNanos = vectorized.getDurationNanos(startValue, targetVector, startVelocity)
        startedAt = Long.MIN_VALUE
        elapsed = 0L
        isFinished = false
    }

    @Suppress("UNCHECKED_CAST")
    private fun V.zero(): V = newVector() as V

    /**
     * Restart branch, worked through: with 40 ms elapsed and a new play time of 0, startedAt
     * becomes -40 ms and elapsed stays 40 ms.
     */
    fun onPlayTimeChanged(playTimeNanos: Long) {
        // A transition that starts over plays from zero again: the animation goes on from where it is.
        if (startedAt == Long.MIN_VALUE || startedAt > playTimeNanos) startedAt = playTimeNanos - elapsed
        elapsed = playTimeNanos - startedAt
        val spec = spec ?: return
        // Past the duration it snaps to the exact target value rather than to a converted vector.
        if (elapsed >= durationNanos) {
            value = targetValue
            isFinished = true
        } else {
            value = converter.convertFromVector(spec.getValueFromNanos(elapsed, startValue, targetVector, startVelocity))
        }
    }
}

/** A transition to [targetState], which animates each time the target changes. */
@Composable
internal fun <S> updateTransition(targetState: S, label: String? = null): Transition<S> {
    val transition = remember { Transition(targetState, label) }
    transition.updateTarget(targetState)
    // While running, an effect keyed on the transition pulls frames until the run stops. Once a
    // recomposition sees it stopped, the effect leaves the composition, and a later retarget
    // launches a new one.
    if (transition.isRunning) {
        LaunchedEffect(transition) {
            while (transition.isRunning) withFrameNanos(transition::onFrame)
        }
    }
    return transition
}

/**
 * A transition between the states [transformToChildState] gives for this transition's states,
 * played by this transition's frames.
 */
@Composable
internal fun <S, T> Transition<S>.createChildTransition(label: String, transformToChildState: @Composable (S) -> T): Transition<T> {
    // Remembered per parent, so later compositions keep the child state taken from the parent's
    // state at first composition.
    val initialParentState = remember(this) { currentState }
    val initialState = transformToChildState(initialParentState)
    val targetState = transformToChildState(this.targetState)
    val child = remember(this) { Transition(initialState, "${this.label} > $label") }
    // Registers the child with the parent, which then drives its frames; it is removed when the
    // child leaves the composition.
    DisposableEffect(child) {
        addTransition(child)
        onDispose { removeTransition(child) }
    }
    // Retargets on each composition like [updateTransition], but without a frame loop of its own.
    child.updateTarget(targetState)
    return child
}

/** A [Transition.DeferredAnimation] of this transition, dropped with the composition that made it. */
@Composable
fun <S, T, V : AnimationVector> Transition<S>.createDeferredAnimation(
    typeConverter: TwoWayConverter<T, V>,
    label: String = "DeferredAnimation",
): Transition<S>.DeferredAnimation<T, V> {
    val animation = remember(this) { DeferredAnimation(typeConverter, label) }
    DisposableEffect(animation) {
        // Unregisters the animation's state, if [animate] ever created one, so the parent stops
        // ticking it.
        onDispose { animation.data?.animation?.let(::removeAnimation) }
    }
    return animation
}
