package org.jetbrains.compose.swing.foundation.graphics.drawscope

import java.awt.Dimension
import java.awt.Graphics2D

/**
 * A [ContentDrawScope] whose [drawContent] draws the content handed to [drawing].
 */
class CanvasContentDrawScope : CanvasDrawScope(), ContentDrawScope {
    // What drawContent draws, set for the duration of drawing.
    var content: (Graphics2D, Int, Int) -> Unit = { _, _, _ -> }

    /**
     * -1 marks "not inside drawing"; drawContent refuses to run while it is negative.
     */
    var contentWidth = -1

    var contentHeight = -1

    override fun drawContent() {
        // Outside drawing there is no valid target size or graphics to draw into, so this fails at
        // once.
        if (contentWidth < 0) throw IllegalStateException("This DrawScope is used outside the draw it was handed to.")
        content(graphics, contentWidth, contentHeight)
    }

    /**
     * Runs [block] drawing into [graphics] at [width] by [height], with [content] as what [drawContent] draws.
     * Afterwards the previous graphics and content are restored, and the previous size too when there were previous
     * graphics.
     */
    fun drawing(
        graphics: Graphics2D,
        width: Int,
        height: Int,
        content: (Graphics2D, Int, Int) -> Unit,
        block: () -> Unit,
    ) {
        // Everything is saved so nested drawing calls restore the outer state in the finally
        // block.
        val restoreGraphics = drawingGraphics
        val restoreSize = size
        val restoreContent = this.content
        val restoreWidth = contentWidth
        val restoreHeight = contentHeight
        drawingGraphics = graphics
        // A new Dimension is made only when the size changes, so equal sizes keep the same object.
        if (size.width != width || size.height != height) size = Dimension(width, height)
        contentWidth = width
        contentHeight = height
        this.content = content
        try {
            block()
        } finally {
            drawingGraphics = restoreGraphics
            this.content = restoreContent
            // With no outer graphics, size and content size are left as they were, so contentWidth
            // stays at the last width, not -1.
            if (restoreGraphics != null) {
                size = restoreSize
                contentWidth = restoreWidth
                contentHeight = restoreHeight
            }
        }
    }
}
