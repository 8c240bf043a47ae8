/*
 * Describes how content enters as a set of optional property animations, combined with [plus],
 * where [None] is the empty set. Each transition only wraps an immutable
 * EnterExitTransitionConfig, and equality, hashing and text all come from that config. Two
 * transitions built separately from equal configs are therefore interchangeable. The config
 * classes below give, per property, the value animated from and the spec that times it.
 */
package org.jetbrains.compose.swing.animation

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.Stable
import java.awt.Color
import java.awt.Dimension
import java.awt.Point
import org.jetbrains.compose.swing.animation.core.FiniteAnimationSpec
import org.jetbrains.compose.swing.foundation.graphics.TransformOrigin
import org.jetbrains.compose.swing.foundation.layout.Alignment

/** How content appears: the animations of [config], from their values to the content's own. */
@Immutable
sealed class EnterTransition {
    internal abstract val config: EnterExitTransitionConfig

    /** Both enter transitions together; where both animate one property, [enter]'s wins. */
    @Stable
    operator fun plus(enter: EnterTransition): EnterTransition = when {
        // Adding None on either side returns the other operand itself, without building a merged
        // config.
        this == None -> enter
        enter == None -> this
        else -> EnterTransitionImpl(config.overriddenBy(enter.config))
    }

    /**
     * Any transition whose config equals the all-null default equals [None], so toString also
     * prints it as EnterTransition.None.
     */
    override fun equals(other: Any?): Boolean = other is EnterTransition && other.config == config
    override fun hashCode(): Int = config.hashCode()
    override fun toString(): String = if (this == None) "EnterTransition.None" else "EnterTransition($config)"

    companion object {
        val None: EnterTransition = EnterTransitionImpl(EnterExitTransitionConfig())
    }
}

/**
 * The one concrete subclass shown; it only carries the config.
 */
@Immutable
internal class EnterTransitionImpl(override val config: EnterExitTransitionConfig) : EnterTransition()

/** Where content stands in its enter or exit: before it entered, shown, or after it exited. */
enum class EnterExitState { PreEnter, Visible, PostExit }

/**
 * The properties an enter or exit animates; each one null is not animated. [hold] keeps exited
 * content until its whole transition ends.
 */
@Immutable
data class EnterExitTransitionConfig(
    val fade: FadeConfig? = null,
    val slide: SlideConfig? = null,
    val changeSize: ChangeSizeConfig? = null,
    val scale: ScaleConfig? = null,
    val veil: VeilConfig? = null,
    val hold: Boolean = false,
)

/** Moves the content by [slideOffset] of its full size. */
@Immutable
data class SlideConfig(val slideOffset: (fullSize: Dimension) -> Point, val animationSpec: FiniteAnimationSpec<Point>)

/** Sizes the content's space by [size] of its full size, aligning the content in it by [alignment]. */
@Immutable
data class ChangeSizeConfig(
    val alignment: Alignment,
    val size: (fullSize: Dimension) -> Dimension,
    val animationSpec: FiniteAnimationSpec<Dimension>,
    val clip: Boolean = true,
)

/**
 * Scales the content from or to [scale] about [transformOrigin], timed by [animationSpec].
 */
@Immutable
data class ScaleConfig(val scale: Float, val transformOrigin: TransformOrigin, val animationSpec: FiniteAnimationSpec<Float>)

/** Paints a veil over the content, from [initialColor] to [targetColor]. */
@Immutable
data class VeilConfig(
    val initialColor: Color,
    val targetColor: Color,
    val animationSpec: FiniteAnimationSpec<Color>,
    val matchParentSize: Boolean = false,
)
