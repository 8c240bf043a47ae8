package org.jetbrains.compose.swing.foundation.graphics

import androidx.annotation.FloatRange
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import java.awt.AlphaComposite
import java.awt.Color
import java.awt.Composite
import java.awt.Graphics2D
import java.awt.Rectangle
import java.awt.geom.AffineTransform
import java.awt.image.BufferedImageOp
import kotlin.math.absoluteValue
import org.jetbrains.compose.swing.foundation.graphics.drawscope.ContentDrawScope
import org.jetbrains.compose.swing.foundation.graphics.drawscope.DrawScope
import org.jetbrains.compose.swing.modifier.SwingModifier

// Full opacity needs no decorator, so the element carries none.
public fun SwingModifier.alpha(
    @FloatRange(from = 0.0, to = 1.0) alpha: Float,
): SwingModifier = decoration(DecoratorElement(if (alpha != 1f) AlphaDecorator(alpha) else null))

public fun SwingModifier.background(
    brush: Brush,
    shape: Shape = RectangleShape,
    @FloatRange(from = 0.0, to = 1.0) alpha: Float = 1f,
): SwingModifier = decoration(BackgroundDecorator(brush, shape, alpha))

/**
 * Draws the brush at full opacity; use the Brush overload for partial alpha.
 */
public fun SwingModifier.background(color: Color, shape: Shape): SwingModifier =
    decoration(BackgroundDecorator(SolidColor(color), shape, 1f))

public fun SwingModifier.blur(radius: Int): SwingModifier = decoration(BlurElement(radius))

public fun SwingModifier.border(
    width: Int,
    brush: Brush,
    shape: Shape = RectangleShape,
): SwingModifier = decoration(BorderElement(width, brush, shape))

public fun SwingModifier.border(
    width: Int,
    color: Color,
    shape: Shape = RectangleShape,
): SwingModifier = decoration(BorderElement(width, SolidColor(color), shape))

public fun SwingModifier.border(
    border: BorderStroke,
    shape: Shape = RectangleShape,
): SwingModifier = decoration(BorderElement(border.width, border.brush, shape))

public fun SwingModifier.clip(
    shape: Shape,
    antialias: Boolean = false,
): SwingModifier = decoration(ClipElement(shape, antialias))

public fun SwingModifier.decoration(decorator: Decorator): SwingModifier =
    decoration(DecoratorElement(decorator))

public fun SwingModifier.decoration(
    element: SwingModifier.NodeElement<*, out DecorationModifierNode<*>>,
): SwingModifier = then(element)

public fun DrawModifierNode<*>.invalidateDraw() {
    // A detached node has no component to repaint, so invalidation is skipped until it attaches.
    if (isAttached) component.repaint()
}

public fun SwingModifier.drawBehind(
    onDraw: DrawScope.() -> Unit,
): SwingModifier = decoration(DrawBehindElement(onDraw))

public fun SwingModifier.drawWithContent(
    onDraw: ContentDrawScope.() -> Unit,
): SwingModifier = decoration(DrawWithContentElement(onDraw))

@Composable public fun rememberImageLayer(): ImageLayer = remember { ImageLayer() }

/**
 * An existing AlphaComposite keeps its rule and multiplies opacity, so 0.5 applied over 0.8 gives
 * 0.4; any other composite is replaced by plain source-over at the given alpha.
 */
public fun Composite.withAlpha(alpha: Float): Composite =
    if (this is AlphaComposite) derive(this.alpha * alpha)
    else AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha)

/**
 * Returns the integer bounds of the transformed area, so a rotated rectangle grows to cover every
 * pixel it touches.
 */
public fun AffineTransform.devicePixels(area: Rectangle): Rectangle =
    createTransformedShape(area).bounds

/**
 * A new transform on every read, so callers may mutate the result without affecting others.
 */
public inline val IDENTITY: AffineTransform
    get() = AffineTransform()

public fun BufferedImageOp.asRenderEffect(): RenderEffect = RenderEffect(this)

public fun SwingModifier.shadow(
    radius: Int,
    color: Color,
    offsetX: Int = 0,
    offsetY: Int = 0,
): SwingModifier = decoration(ShadowElement(radius, color, offsetX, offsetY))

internal val DrawReads: (SwingModifier.ComponentNode<*>) -> Unit = { node -> node.component.repaint() }

// Without a clip, only a degenerate transform (which draws nothing) is accepted; it yields an empty area.
internal fun Graphics2D.clipArea(): Rectangle {
    // With no clip, a transform whose determinant is at most Double.MIN_VALUE maps everything to
    // nothing, so an empty Rectangle is returned; any other transform fails the check, since the
    // recorded area would be unbounded.
    val clip = clip ?: check(transform.determinant.absoluteValue <= Double.MIN_VALUE) {
        "A decorator that records its content records the area its graphics clips to, and this " +
            "graphics has no clip; hand a decorator's content a clipped graphics, such as an " +
            "ImageLayer recording"
    }.let { return Rectangle() }
    // A rectangular clip is returned as it is, not copied, so callers must not mutate it; other
    // shapes fall back to their bounding box.
    return (clip as? Rectangle) ?: clip.bounds
}
