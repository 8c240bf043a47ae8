/*
 * Defines the float vectors that animations interpolate, and the converters between values and
 * vectors. Specs work per index up to [AnimationVector.size] and build fresh results with
 * [AnimationVector.newVector]. A converter therefore only has to map a value to one vector and
 * back.
 */
package org.jetbrains.compose.swing.animation.core

/** The values an animation moves, one float per dimension. */
sealed class AnimationVector {
    abstract val size: Int
    abstract operator fun get(index: Int): Float
    abstract operator fun set(index: Int, value: Float)
    /**
     * Returns a zero vector of the same dimension; callers cast it back to their own vector type.
     */
    internal abstract fun newVector(): AnimationVector
}

class AnimationVector1D(var v1: Float) : AnimationVector() {
    override val size get() = 1
    /**
     * Every index reads the one component.
     */
    override fun get(index: Int) = v1
    override fun set(index: Int, value: Float) {
        v1 = value
    }

    override fun newVector() = AnimationVector1D(0f)
}

class AnimationVector2D(var v1: Float, var v2: Float) : AnimationVector() {
    override val size get() = 2
    /**
     * Any index but 0 reads v2, matching [set].
     */
    override fun get(index: Int) = if (index == 0) v1 else v2
    override fun set(index: Int, value: Float) {
        if (index == 0) v1 = value else v2 = value
    }

    override fun newVector() = AnimationVector2D(0f, 0f)
}

class AnimationVector4D(var v1: Float, var v2: Float, var v3: Float, var v4: Float) : AnimationVector() {
    override val size get() = 4
    override fun get(index: Int) = when (index) {
        0 -> v1
        1 -> v2
        2 -> v3
        else -> v4
    }

    override fun set(index: Int, value: Float) {
        when (index) {
            0 -> v1 = value
            1 -> v2 = value
            2 -> v3 = value
            else -> v4 = value
        }
    }

    override fun newVector() = AnimationVector4D(0f, 0f, 0f, 0f)
}

/** Converts values of [T] to the vectors [V] an animation moves, and back. */
class TwoWayConverter<T, V : AnimationVector>(
    val convertToVector: (T) -> V,
    val convertFromVector: (V) -> T,
)

/** Moves a Float as itself. */
val Float.Companion.VectorConverter: TwoWayConverter<Float, AnimationVector1D>
    get() = FloatToVector

/**
 * One shared converter; each call still wraps the float in a new vector.
 */
private val FloatToVector = TwoWayConverter<Float, AnimationVector1D>({ AnimationVector1D(it) }, { it.v1 })
