/*
 * Emits a Swing node backed by a CanvasComponent, handing the draw lambda and rendering hints to
 * it as a CanvasDrawElement appended after the caller's modifier.
 */
package org.jetbrains.compose.swing.foundation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import java.awt.RenderingHints
import org.jetbrains.compose.swing.foundation.graphics.drawscope.DrawScope
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.node.SwingNode

/**
 * Antialiasing on, and pure stroke control so stroke geometry is drawn without normalization.
 */
val DefaultCanvasRenderingHints: Map<RenderingHints.Key, Any> = mapOf(
    RenderingHints.KEY_ANTIALIASING to RenderingHints.VALUE_ANTIALIAS_ON,
    RenderingHints.KEY_STROKE_CONTROL to RenderingHints.VALUE_STROKE_PURE,
)

@Composable
fun Canvas(
    modifier: SwingModifier = SwingModifier,
    renderingHints: Map<RenderingHints.Key, Any> = DefaultCanvasRenderingHints,
    onDraw: DrawScope.() -> Unit
) {
    SwingNode(
        factory = remember { { CanvasComponent() } },
        modifier = modifier.then(CanvasDrawElement(renderingHints, onDraw)),
    )
}
