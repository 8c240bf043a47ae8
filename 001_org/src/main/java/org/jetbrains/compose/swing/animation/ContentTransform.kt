package org.jetbrains.compose.swing.animation

import java.awt.Dimension
import org.jetbrains.compose.swing.animation.core.FiniteAnimationSpec
import org.jetbrains.compose.swing.animation.core.spring

/**
 * [ContentTransform] defines how the target content will transition when it appears, as well
 * as how the prior content will transition out.
 *
 * [ContentTransform] can be constructed using the [togetherWith] infix function.
 *
 * @see togetherWith
 */
infix fun EnterTransition.togetherWith(exit: ExitTransition) = ContentTransform(this, exit)

/**
 * This creates a [SizeTransform] which takes the following parameters:
 *
 * @param clip a flag to indicated whether intermediate content should be clipped to the smaller
 * bounds of begin and end. This defaults to true.
 * @param sizeAnimationSpec a provider that offers an animation spec based on
 * different content size when the target content size is different from the initial content
 * size.
 */
fun SizeTransform(
    clip: Boolean = true,
    sizeAnimationSpec: (initialSize: Dimension, targetSize: Dimension) ->
        FiniteAnimationSpec<Dimension> = { _, _ ->
            spring(
                stiffness = 400f,
                visibilityThreshold = dimensionVisibilityThreshold()
            )
        }
): SizeTransform = object : SizeTransform {
    // When true, content drawn during the size change is cut to the smaller of the start and end
    // bounds.
    override val clip: Boolean = clip

    override fun createAnimationSpec(
        initialSize: Dimension,
        targetSize: Dimension
    ): FiniteAnimationSpec<Dimension> {
        // The provider is called afresh on every request, so each size change can pick a spec from
        // its own start and end sizes.
        return sizeAnimationSpec(initialSize, targetSize)
    }
}
