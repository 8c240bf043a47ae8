/*
 * Lets a caller hold content at a transform it sets itself, and tells the animations which
 * properties it set and where to resume from. The *RequiresAnimation flags and [veilHandoffValue]
 * read the caller's scope. [combinedVeil] chooses between the caller's veil and the animated one,
 * and records its pick in [lastVeil].
 */
package org.jetbrains.compose.swing.animation

import java.awt.Color

/**
 * The transform a caller sets on content while its transition is deferred ([mutating]): its
 * values take over from the animations, which go on from them once the transition plays.
 */
class SharedMutableTransformState {
    /** What the caller sets, or null while it sets nothing. */
    var mutableData: MutableTransformData? = null
    /**
     * While true and a veil is set, [combinedVeil] returns the caller's veil instead of the
     * animated one.
     */
    var mutating = false
    /** The last veil painted. */
    var lastVeil: Color? = null
        private set

    /**
     * Null whenever [mutableData] is, so every flag below then reads false.
     */
    private val scope get() = mutableData?.transformScope
    val alphaRequiresAnimation: Boolean get() = scope?.isAlphaMutated == true
    val scaleRequiresAnimation: Boolean get() = scope?.isScaleMutated == true
    val slideRequiresAnimation: Boolean get() = scope?.isOffsetMutated == true
    val veilRequiresAnimation: Boolean get() = scope?.isVeilMutated == true

    /** The veil the caller set, which the veil animation starts from. */
    val veilHandoffValue: Color? get() = scope?.takeIf { it.isVeilMutated }?.veil

    /** The caller's veil while mutating, else the [animated] one. */
    fun combinedVeil(animated: Color?): Color? =
        (if (mutating && veilRequiresAnimation) scope?.veil else animated).also { lastVeil = it }

    fun clear() {
        scope?.reset()
    }
}

/** The transform a caller sets, and whether a veil covers the whole parent. */
class MutableTransformData(
    val transformScope: TransformScopeImpl = TransformScopeImpl(),
    val veilMatchParentSize: Boolean = false,
)
