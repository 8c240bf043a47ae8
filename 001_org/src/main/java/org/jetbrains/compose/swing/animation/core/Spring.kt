/*
 * Turns a spring description into per-dimension motion. [spring] makes a SpringSpec, whose
 * vectorize builds a VectorizedSpring over the value's vectors. Each dimension moves on its own as
 * a unit-mass damped oscillator about its target, solved in closed form from its starting
 * displacement and velocity. The duration scans a decaying bound of that motion rather than the
 * motion itself, so a swing passing near the target does not end it early.
 */
package org.jetbrains.compose.swing.animation.core

import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.sin
import kotlin.math.sqrt

/** An animation spec that comes to its end in a finite time. */
interface FiniteAnimationSpec<T> {
    fun <V : AnimationVector> vectorize(converter: TwoWayConverter<T, V>): VectorizedFiniteAnimationSpec<V>
}

/** A [FiniteAnimationSpec] over vectors: the value and velocity at a play time, and the duration. */
interface VectorizedFiniteAnimationSpec<V : AnimationVector> {
    fun getValueFromNanos(playTimeNanos: Long, initialValue: V, targetValue: V, initialVelocity: V): V
    fun getVelocityFromNanos(playTimeNanos: Long, initialValue: V, targetValue: V, initialVelocity: V): V
    fun getDurationNanos(initialValue: V, targetValue: V, initialVelocity: V): Long
}

/**
 * A spring of [stiffness] damped by [dampingRatio] (1 does not bounce), at rest once it is within
 * [visibilityThreshold] of its target (0.01 in each dimension when none is given).
 */
fun <T> spring(
    dampingRatio: Float = 1f,
    stiffness: Float = 1500f,
    visibilityThreshold: T? = null,
): FiniteAnimationSpec<T> = SpringSpec(dampingRatio, stiffness, visibilityThreshold)

internal data class SpringSpec<T>(
    val dampingRatio: Float,
    val stiffness: Float,
    val visibilityThreshold: T?,
) : FiniteAnimationSpec<T> {
    // The threshold, if any, goes through the same converter, so its components line up with the
    // value's dimensions.
    override fun <V : AnimationVector> vectorize(converter: TwoWayConverter<T, V>): VectorizedFiniteAnimationSpec<V> =
        VectorizedSpring(dampingRatio.toDouble(), stiffness.toDouble(), visibilityThreshold?.let { converter.convertToVector(it) })
}

/** A damped harmonic spring in each dimension of the vectors, of unit mass. */
internal class VectorizedSpring<V : AnimationVector>(
    private val dampingRatio: Double,
    stiffness: Double,
    private val threshold: V?,
) : VectorizedFiniteAnimationSpec<V> {
    /**
     * Natural angular frequency in radians per second; the default stiffness 1500 gives about
     * 38.7.
     */
    private val omega = sqrt(stiffness)

    /**
     * Solves each dimension as a displacement from the target, then adds the target back.
     */
    override fun getValueFromNanos(playTimeNanos: Long, initialValue: V, targetValue: V, initialVelocity: V): V =
        map(initialValue) { i -> targetValue[i] + motion(initialValue[i] - targetValue[i], initialVelocity[i], playTimeNanos).first.toFloat() }

    override fun getVelocityFromNanos(playTimeNanos: Long, initialValue: V, targetValue: V, initialVelocity: V): V =
        map(initialValue) { i -> motion(initialValue[i] - targetValue[i], initialVelocity[i], playTimeNanos).second.toFloat() }

    /** The first millisecond after which no dimension strays past its threshold again. */
    override fun getDurationNanos(initialValue: V, targetValue: V, initialVelocity: V): Long =
        (0 until initialValue.size).maxOf { i ->
            val displacement = (initialValue[i] - targetValue[i]).toDouble()
            val velocity = initialVelocity[i].toDouble()
            // The per-dimension threshold is 0.01 by default and is floored at 1e-6, so the scan
            // below can end.
            val limit = (threshold?.get(i)?.toDouble() ?: 0.01).coerceAtLeast(1e-6)
            var millis = 0L
            // Steps one millisecond at a time and stops at 60 000, so a duration never exceeds 60
            // s. With damping 1, stiffness 1500, displacement 100 and no velocity, the bound falls
            // below 0.01 near 304 ms.
            while (millis < 60_000 && envelope(displacement, velocity, millis / 1000.0) >= limit) millis++
            millis * 1_000_000
        }

    /**
     * Builds a fresh vector of the same dimension; the cast holds because each newVector returns
     * its own class.
     */
    @Suppress("UNCHECKED_CAST")
    private inline fun map(like: V, value: (Int) -> Float): V = (like.newVector() as V).also { v -> for (i in 0 until like.size) v[i] = value(i) }

    /** Displacement from the target and velocity after [nanos], from displacement [x0] and velocity [v0]. */
    private fun motion(x0: Float, v0: Float, nanos: Long): Pair<Double, Double> {
        val t = nanos / 1e9
        val w = omega
        val z = dampingRatio
        return when {
            // Underdamped: a cosine and a sine at the damped frequency wd inside a decaying
            // factor, with b chosen so the velocity at t = 0 equals v0.
            z < 1 -> {
                val wd = w * sqrt(1 - z * z)
                val b = (v0 + z * w * x0) / wd
                val decay = exp(-z * w * t)
                val x = decay * (x0 * cos(wd * t) + b * sin(wd * t))
                val v = decay * ((b * wd - z * w * x0) * cos(wd * t) - (x0 * wd + z * w * b) * sin(wd * t))
                x to v
            }
            // Critically damped; this case is taken only when the ratio is exactly 1, which the
            // default 1f converts to.
            z == 1.0 -> {
                val b = v0 + w * x0
                val decay = exp(-w * t)
                (x0 + b * t) * decay to (b - w * (x0 + b * t)) * decay
            }
            else -> {
                val root = w * sqrt(z * z - 1)
                val r1 = -z * w + root
                val r2 = -z * w - root
                // Overdamped: two real decay rates, with coefficients fixed by c1 + c2 = x0 and
                // c1·r1 + c2·r2 = v0.
                val c2 = (v0 - r1 * x0) / (r2 - r1)
                val c1 = x0 - c2
                c1 * exp(r1 * t) + c2 * exp(r2 * t) to c1 * r1 * exp(r1 * t) + c2 * r2 * exp(r2 * t)
            }
        }
    }

    /** A bound of the displacement after [t] seconds. */
    private fun envelope(x0: Double, v0: Double, t: Double): Double {
        val w = omega
        val z = dampingRatio
        return when {
            z < 1 -> {
                // The decaying amplitude sqrt(x0² + b²) of the cosine and sine terms bounds the
                // displacement at all times.
                val wd = w * sqrt(1 - z * z)
                exp(-z * w * t) * sqrt(x0 * x0 + ((v0 + z * w * x0) / wd).let { it * it })
            }
            // (|x0| + |b|·t) bounds the linear factor of the critical solution.
            z == 1.0 -> exp(-w * t) * (abs(x0) + abs(v0 + w * x0) * t)
            else -> {
                val root = w * sqrt(z * z - 1)
                val r1 = -z * w + root
                val r2 = -z * w - root
                val c2 = (v0 - r1 * x0) / (r2 - r1)
                // Each exponential term is bounded by its absolute value.
                abs(x0 - c2) * exp(r1 * t) + abs(c2) * exp(r2 * t)
            }
        }
    }
}
