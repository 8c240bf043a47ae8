/*
 * Paints a DrawModifierNode by loading its one CanvasContentDrawScope with the current graphics,
 * size and content callback, running the node's draw while its reads are observed, then restoring
 * the scope's earlier graphics and content, so a paint started inside another paint leaves the
 * outer one's values intact.
 */
package org.jetbrains.compose.swing.foundation.graphics

import java.awt.Dimension
import java.awt.Graphics2D
import java.awt.image.ImageObserver
import org.jetbrains.compose.swing.foundation.graphics.drawscope.CanvasContentDrawScope
import org.jetbrains.compose.swing.node.observeReads

internal class NodeDrawing(
  private val node: DrawModifierNode<*>,
) {
  private val scope = CanvasContentDrawScope().also {
    it.setImageObserver(node.component as ImageObserver)
  }

  private val drawBlock: () -> Unit = {
    node.draw(scope)
  }

  fun paint(
    graphics: Graphics2D,
    width: Int,
    height: Int,
    content: (Graphics2D, Int, Int) -> Unit,
  ) {
    // Compared with the size kept from the last paint: if 100x50 was kept and 120x50 arrives, the
    // node is told before drawing.
    if (width != scope.contentWidth || height != scope.contentHeight) {
      node.onMeasureResultChanged()
    }

    val oldContext = scope.drawingGraphics
    val oldDrawSize = scope.size
    val oldContent = scope.content
    val (oldWidth, oldHeight) = scope.run { contentWidth to contentHeight }

    scope.drawingGraphics = graphics

    if (scope.size.width != width || scope.size.height != height){
      scope.size = Dimension(width, height)
    }

    scope.content = content
    scope.run {
      contentWidth = width
      contentHeight = height
    }

    try {
      node.observeReads(DrawReads, drawBlock)
    } finally {
      scope.drawingGraphics = oldContext
      scope.content = oldContent

      // Size and content dimensions are put back only when an outer paint was running, so at top
      // level they stay as the last painted size.
      if (oldContext != null) {
        scope.size = oldDrawSize
        scope.run {
          contentWidth = oldWidth
          contentHeight = oldHeight
        }
      }
    }
  }
}
