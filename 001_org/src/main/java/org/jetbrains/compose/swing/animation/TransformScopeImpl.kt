/*
 * Keeps the transform values written through TransformScope and records, for each property,
 * whether it has been written since the last reset. Alpha, scale, origin and veil, along with
 * their flags, live in Compose state holders, so reads of them are observed. Offset and its flag
 * are plain fields. Each setter stores its value and then raises its flag. reset lowers every
 * flag, so the flags show only writes made after the latest reset.
 */
package org.jetbrains.compose.swing.animation

import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf

import java.awt.Color
import java.awt.Point

import org.jetbrains.compose.swing.foundation.graphics.TransformOrigin

class TransformScopeImpl : TransformScope {

    /**
     * True once alpha is assigned, even with the value it already had; only this class can change
     * the flag.
     */
    var isAlphaMutated: Boolean
        get() = isAlphaMutatedState.value
        private set(value) {
            isAlphaMutatedState.value = value
        }
    private val isAlphaMutatedState = mutableStateOf(false)

    override var alpha: Float
        get() = alphaValue.floatValue
        set(value) {
            alphaValue.floatValue = value
            isAlphaMutated = true
        }
    /**
     * Starts at 1 and keeps its last assigned value across reset.
     */
    private val alphaValue = mutableFloatStateOf(1f)

    var isScaleMutated: Boolean
        get() = isScaleMutatedState.value
        private set(value) {
            isScaleMutatedState.value = value
        }
    private val isScaleMutatedState = mutableStateOf(false)

    override var scale: Float
        get() = scaleValue.floatValue
        set(value) {
            scaleValue.floatValue = value
            isScaleMutated = true
        }
    private val scaleValue = mutableFloatStateOf(1f)

    var isTransformOriginMutated: Boolean
        get() = isTransformOriginMutatedState.value
        private set(value) {
            isTransformOriginMutatedState.value = value
        }
    private val isTransformOriginMutatedState = mutableStateOf(false)

    override var transformOrigin: TransformOrigin
        get() = transformOriginValue.value
        set(value) {
            transformOriginValue.value = value
            isTransformOriginMutated = true
        }
    private val transformOriginValue = mutableStateOf(TransformOrigin.Center)

    var isVeilMutated: Boolean
        get() = isVeilMutatedState.value
        private set(value) {
            isVeilMutatedState.value = value
        }
    private val isVeilMutatedState = mutableStateOf(false)

    override var veil: Color
        get() = veilValue.value
        set(value) {
            veilValue.value = value
            isVeilMutated = true
        }
    private val veilValue = mutableStateOf(noScrim)

    /**
     * Unlike the other properties, offset and this flag are plain fields, so Compose does not
     * track reads of them.
     */
    var isOffsetMutated: Boolean = false
        private set

    /**
     * Changing x or y on the returned Point in place skips this setter and leaves isOffsetMutated
     * unchanged, so assign a new Point to flag a change.
     */
    override var offset: Point = Point(0, 0)
        set(value) {
            field = value
            isOffsetMutated = true
        }

    /**
     * Clears only the flags; alpha, scale, origin, veil and offset keep their last values.
     */
    fun reset() {
        isAlphaMutated = false
        isScaleMutated = false
        isTransformOriginMutated = false
        isVeilMutated = false
        isOffsetMutated = false
    }
}
