package org.jetbrains.compose.swing.animation

import java.awt.Color
import java.awt.Point

import org.jetbrains.compose.swing.animation.core.ExperimentalDeferredTransitionApi
import org.jetbrains.compose.swing.foundation.graphics.TransformOrigin

/**
 * Members are settable so a transition block can assign each transform; leaving a member
 * unassigned means its value is left as it stands.
 */
@ExperimentalDeferredTransitionApi
interface TransformScope {
    /**
     * Applies opacity to the composable.
     */
    var alpha: Float

    /**
     * Applies scale to the composable.
     */
    var scale: Float

    /**
     * The origin point of transformation ([scale]). Default is [TransformOrigin.Center]
     */
    var transformOrigin: TransformOrigin

    /**
     * Applies an offset to the composable. The units are pixels.
     */
    var offset: Point

    /**
     * Applies a veil to the composable. Use transparent color for no change.
     * <br>
     * The veil is useful for creating animations that fade out the child composable by transitioning to a solid color or something in a dark overlay.
     */
    var veil: Color
}
