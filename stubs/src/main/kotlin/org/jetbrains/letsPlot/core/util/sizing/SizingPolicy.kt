// Stand-in for the plotting library's sizing policy: fitting the container, optionally keeping
// the figure's aspect ratio.
package org.jetbrains.letsPlot.core.util.sizing

import org.jetbrains.letsPlot.commons.geometry.DoubleVector

class SizingPolicy private constructor(private val preserveAspectRatio: Boolean) {
    fun resize(figureSize: DoubleVector, containerSize: DoubleVector): DoubleVector {
        if (!preserveAspectRatio) return containerSize
        val scale = minOf(containerSize.x / figureSize.x, containerSize.y / figureSize.y)
        return DoubleVector(figureSize.x * scale, figureSize.y * scale)
    }

    companion object {
        @JvmStatic
        fun fitContainerSize(preserveAspectRatio: Boolean) = SizingPolicy(preserveAspectRatio)
    }
}
