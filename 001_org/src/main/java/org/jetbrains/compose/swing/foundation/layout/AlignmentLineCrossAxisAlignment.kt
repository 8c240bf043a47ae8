package org.jetbrains.compose.swing.foundation.layout

import androidx.compose.runtime.internal.StabilityInferred
import java.awt.ComponentOrientation

@StabilityInferred(parameters = 0)
internal sealed class AlignmentLineCrossAxisAlignment : CrossAxisAlignment {
    override val isRelative: Boolean
        get() = true

    /**
     * Returns the alignment line position for [placeable]. If [AlignmentLine.UNSPECIFIED] is
     * returned then the alignment will not be adjusted for this child
     */
    abstract override fun linePosition(placeable: Placeable): Int

    override fun align(
        size: Int,
        space: Int,
        orientation: ComponentOrientation,
        placeable: Placeable,
        beforeCrossAxisAlignmentLine: Int
    ): Int {
        val position = linePosition(placeable)
        // A child without the line is not shifted: offset 0.
        if (position == AlignmentLine.UNSPECIFIED) return 0

        // Offset that brings the child's line onto the shared line, e.g. shared 20, child's line
        // at 12 gives 8.
        val line = beforeCrossAxisAlignmentLine - position
        // Right-to-left mirrors the offset within the free space, e.g. space 100, size 30, line 8
        // gives 62.
        return if (orientation.isLeftToRight) line else (space - size) - line
    }
}
