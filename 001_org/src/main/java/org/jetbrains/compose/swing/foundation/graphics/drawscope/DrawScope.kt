/*
 * DrawScope is a small drawing API over a Graphics2D and the size of the area it covers. The
 * rectangle, oval and line helpers build java.awt.geom shapes and pass them to the color-based
 * drawShape, which sets color and stroke on that graphics itself, so both stay set for later
 * calls. withTransform saves the transform and the clip, runs the caller's transform and drawing,
 * and restores both even when drawing throws. CanvasDrawScope holds a graphics only while a paint
 * has handed it one, and its brush-based drawShape works on a copy.
 */
package org.jetbrains.compose.swing.foundation.graphics.drawscope

import java.awt.Color
import java.awt.Dimension
import java.awt.Graphics2D
import java.awt.Image
import java.awt.Shape
import java.awt.geom.AffineTransform
import java.awt.geom.Ellipse2D
import java.awt.geom.Line2D
import java.awt.geom.Rectangle2D
import java.awt.image.ImageObserver
import org.jetbrains.compose.swing.foundation.graphics.Brush

/**
 * Inside a nested marked scope, the members of an outer marked receiver cannot be called
 * implicitly.
 */
@DslMarker
annotation class DrawScopeMarker

/** Draws into [graphics], an area of [size]; each call sets the paint and stroke it draws with. */
@DrawScopeMarker
interface DrawScope {
    val graphics: Graphics2D
    val size: Dimension

    fun drawShape(shape: Shape, brush: Brush, style: DrawStyle = DrawStyle.Fill)

    /**
     * Color and stroke stay on the shared graphics afterwards; a Fill leaves in place any stroke
     * that an earlier Stroke call set.
     */
    fun drawShape(shape: Shape, color: Color, style: DrawStyle = DrawStyle.Fill) {
        graphics.color = color
        when (style) {
            DrawStyle.Fill -> graphics.fill(shape)
            is DrawStyle.Stroke -> {
                graphics.stroke = style.stroke
                graphics.draw(shape)
            }
        }
    }

    /**
     * The default width and height reach from x and y to the right and bottom edges: in a 200 by
     * 100 scope, x = 20 gives width 180.
     */
    fun drawRect(
        color: Color,
        x: Float = 0f,
        y: Float = 0f,
        width: Float = size.width - x,
        height: Float = size.height - y,
        style: DrawStyle = DrawStyle.Fill,
    ) = drawShape(Rectangle2D.Float(x, y, width, height), color, style)

    fun drawOval(
        color: Color,
        x: Float = 0f,
        y: Float = 0f,
        width: Float = size.width - x,
        height: Float = size.height - y,
        style: DrawStyle = DrawStyle.Fill,
    ) = drawShape(Ellipse2D.Float(x, y, width, height), color, style)

    /**
     * A line has no inside, so it is always stroked.
     */
    fun drawLine(color: Color, x1: Float, y1: Float, x2: Float, y2: Float, stroke: DrawStyle.Stroke = DrawStyle.DefaultStroke) =
        drawShape(Line2D.Float(x1, y1, x2, y2), color, stroke)

    fun drawImage(image: Image, x: Int = 0, y: Int = 0)
}

/** A [DrawScope] that draws the content it decorates where [drawContent] is called. */
interface ContentDrawScope : DrawScope {
    fun drawContent()
}

/** Runs [drawBlock] with the transform and clip [transformBlock] sets, then restores both. */
inline fun DrawScope.withTransform(transformBlock: DrawTransform.() -> Unit, drawBlock: DrawScope.() -> Unit) {
    val graphics = graphics
    // Transform and clip are read before transformBlock changes them, so the finally block returns
    // the graphics to the state the caller had.
    val transform = graphics.transform
    val clip = graphics.deviceClip(transform)
    try {
        DrawTransformImpl(graphics).transformBlock()
        drawBlock()
    } finally {
        graphics.restoreTransformAndClip(transform, clip)
    }
}

/** A [DrawScope] over the [drawingGraphics] a paint hands it, for the time of that paint. */
open class CanvasDrawScope : DrawScope {
    /**
     * Set by whoever paints, for the time of that paint, and null otherwise.
     */
    var drawingGraphics: Graphics2D? = null
    override var size: Dimension = Dimension()
    private var observer: ImageObserver? = null

    /**
     * Throws IllegalStateException while no graphics is set.
     */
    override val graphics: Graphics2D
        get() = checkNotNull(drawingGraphics) { "This DrawScope is used outside the draw it was handed to." }

    /** Who is told as an image drawn with [drawImage] loads. */
    fun setImageObserver(observer: ImageObserver?) {
        this.observer = observer
    }

    override fun drawShape(shape: Shape, brush: Brush, style: DrawStyle) {
        val bounds = shape.bounds
        // Unlike the color-based drawShape, the paint, stroke and translation go on a copy and are
        // gone after dispose.
        val g = graphics.create() as Graphics2D
        try {
            // The brush paints the shape's bounds, so it is set where they begin.
            g.translate(bounds.x, bounds.y)
            g.paint = brush.paint(bounds.width, bounds.height)
            // Moving the shape back by the bounds' corner cancels the translation, so the shape is
            // drawn where it was while the paint spans its bounds: a shape bounded by 50 by 20 at
            // (30, 40) gets a paint built for 50 by 20 that starts at (30, 40).
            val local = AffineTransform.getTranslateInstance(-bounds.x.toDouble(), -bounds.y.toDouble()).createTransformedShape(shape)
            when (style) {
                DrawStyle.Fill -> g.fill(local)
                is DrawStyle.Stroke -> {
                    g.stroke = style.stroke
                    g.draw(local)
                }
            }
        } finally {
            g.dispose()
        }
    }

    override fun drawImage(image: Image, x: Int, y: Int) {
        // The observer stays null until setImageObserver gives one.
        graphics.drawImage(image, x, y, observer)
    }
}
