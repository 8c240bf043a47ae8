/*
 * Immutable fade setting that pairs an alpha with the spec that animates it. Equality and hashCode
 * cover both fields, so two FadeConfig(0f, spec) values with equal specs are equal.
 */
package org.jetbrains.compose.swing.animation

import androidx.compose.runtime.Immutable
import org.jetbrains.compose.swing.animation.core.FiniteAnimationSpec

@Immutable
class FadeConfig(val alpha: Float, val animationSpec: FiniteAnimationSpec<Float>) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FadeConfig) return false
        return alpha == other.alpha && animationSpec == other.animationSpec
    }

    override fun hashCode(): Int {
        return 31 * alpha.hashCode() + animationSpec.hashCode()
    }

    override fun toString(): String {
        return "FadeConfig(alpha=$alpha, animationSpec=$animationSpec)"
    }
}
