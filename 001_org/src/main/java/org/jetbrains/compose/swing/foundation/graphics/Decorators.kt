/*
 * Decorators paint around a content callback: each receives the graphics, the area's size and the
 * content painter, and chooses whether to paint before the content, after it, or through a clip.
 * Brush and Shape turn the current width and height into a Paint and an outline on every paint, so
 * one decorator fits any size. Every decorator changes only a copy made with create() and disposes
 * it in finally, so composite, paint, stroke and clip never reach the caller's graphics.
 * needsPaintBounds, paintBounds and isOpaque tell the caller how far a decorator paints and
 * whether it hides what lies behind.
 */
package org.jetbrains.compose.swing.foundation.graphics

import java.awt.AlphaComposite
import java.awt.BasicStroke
import java.awt.Color
import java.awt.Graphics2D
import java.awt.Insets
import java.awt.Paint
import java.awt.RenderingHints
import java.awt.geom.Area

/** Paints an area of a given size. */
interface Brush {
    /**
     * Called on every paint with the size of the area about to be painted, so the paint can be
     * built to fit that size.
     */
    fun paint(width: Int, height: Int): Paint

    companion object {
        /** A gradient from the center outward through [colorStops], each a fraction of the radius and its color. */
        fun radialGradient(vararg colorStops: Pair<Float, Color>): Brush = RadialGradient(colorStops.toList())
    }
}

/** A border's [width] and the [brush] it is painted with. */
data class BorderStroke(val width: Int, val brush: Brush)

/** A shape whose outline is [shape] whatever the size. */
internal data class FixedShape(private val shape: java.awt.Shape) : Shape {
    /**
     * The size is ignored: every size gets the same outline.
     */
    override fun outline(width: Int, height: Int): java.awt.Shape = shape
}

/** Paints the content at [alpha]. */
internal data class AlphaDecorator(private val alpha: Float) : Decorator {
    override fun paint(graphics: Graphics2D, width: Int, height: Int, content: (Graphics2D, Int, Int) -> Unit) {
        val g = graphics.create() as Graphics2D
        try {
            // Only the copy gets the alpha composite, so the content painted into it is faded
            // while the caller's graphics keep their composite.
            g.composite = g.composite.withAlpha(alpha)
            content(g, width, height)
        } finally {
            g.dispose()
        }
    }

    override fun needsPaintBounds(width: Int, height: Int) = false
    /**
     * Faded content lets what is behind show through, so this never reports itself opaque.
     */
    override val isOpaque: Boolean get() = false
}

/** Fills [shape] with [brush] at [alpha] behind the content. */
internal data class BackgroundDecorator(private val brush: Brush, private val shape: Shape, private val alpha: Float) : Decorator {
    override fun paint(graphics: Graphics2D, width: Int, height: Int, content: (Graphics2D, Int, Int) -> Unit) {
        val g = graphics.create() as Graphics2D
        try {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
            g.paint = brush.paint(width, height)
            // At full alpha the composite is left as it was.
            if (alpha < 1f) g.composite = g.composite.withAlpha(alpha)
            g.fill(shape.outline(width, height))
        } finally {
            g.dispose()
        }
        // The content draws on the caller's graphics after the fill, so it lies over the
        // background and takes none of its antialiasing, paint or composite.
        content(graphics, width, height)
    }

    override fun needsPaintBounds(width: Int, height: Int) = false
    /**
     * Opaque only when a fully opaque fill covers the whole rectangle; any other shape leaves its
     * corners showing what lies behind.
     */
    override val isOpaque: Boolean get() = alpha >= 1f && shape == RectangleShape
}

/** Strokes [shape]'s outline [width] wide inside the area, over the content. */
internal data class BorderDecorator(private val width: Int, private val brush: Brush, private val shape: Shape) : Decorator {
    override fun paint(graphics: Graphics2D, width: Int, height: Int, content: (Graphics2D, Int, Int) -> Unit) {
        // The content comes first so the border is drawn over it.
        content(graphics, width, height)
        val stroke = this.width
        if (stroke <= 0) return
        val g = graphics.create() as Graphics2D
        try {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
            g.paint = brush.paint(width, height)
            g.stroke = BasicStroke(stroke.toFloat())
            g.translate(stroke / 2.0, stroke / 2.0)
            // A BasicStroke straddles its path, so shifting by half the stroke and shrinking the
            // outline by a whole stroke keeps the border inside the area: a 4-wide border on 100
            // by 50 draws a 96 by 46 outline from (2, 2), whose stroke covers 0 to 100 and 0 to
            // 50.
            g.draw(shape.outline(width - stroke, height - stroke))
        } finally {
            g.dispose()
        }
    }

    override fun needsPaintBounds(width: Int, height: Int) = false
}

/**
 * Paints the content only within [shape]. An [antialias]ed clip paints the content through an
 * image masked by the smoothed outline.
 */
internal data class ClipDecorator(private val shape: Shape, private val antialias: Boolean) : Decorator {
    /**
     * Created on the first antialiased paint and reused by every later one.
     */
    private val layer by lazy { ImageLayer() }

    override fun paint(graphics: Graphics2D, width: Int, height: Int, content: (Graphics2D, Int, Int) -> Unit) {
        val outline = shape.outline(width, height)
        // Without antialiasing the outline clips the copy directly, which gives hard edges.
        if (!antialias) {
            val g = graphics.create() as Graphics2D
            try {
                g.clip(outline)
                content(g, width, height)
            } finally {
                g.dispose()
            }
            return
        }
        val g = graphics.create() as Graphics2D
        try {
            // Only the outline's bounding rectangle is clipped here; the curved edge is cut below
            // by clearing the recorded content outside the outline.
            g.clip(outline.bounds)
            layer.record(g) { cg ->
                content(cg, width, height)
                // Clearing all but the smoothed outline keeps the edge pixels by their coverage.
                val outside = Area(outline.bounds.outsetBy(Insets(1, 1, 1, 1))).apply { subtract(Area(outline)) }
                // DstOut keeps the destination scaled by one minus the source alpha, so pixels
                // fully outside the outline become transparent and the antialiased edge pixels
                // lose only part of their alpha.
                cg.composite = AlphaComposite.DstOut
                cg.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
                cg.color = Color.BLACK
                cg.fill(outside)
            }
            // The masked image is drawn into the copy that is clipped to the outline's bounds.
            layer.draw(g)
        } finally {
            g.dispose()
        }
    }

    /**
     * Nothing outside the outline shows, so the content's painted area is cut down to it.
     */
    override fun paintBounds(content: java.awt.Shape, width: Int, height: Int): java.awt.Shape =
        Area(content).apply { intersect(Area(shape.outline(width, height))) }

    override val isOpaque: Boolean get() = false
}

