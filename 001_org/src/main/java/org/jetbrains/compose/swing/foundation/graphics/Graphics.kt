/*
 * Extension functions that add drawing effects (alpha, background, blur, border, clip and custom
 * drawing) to a SwingModifier chain. Each wraps its arguments in a node element and appends it
 * through decoration, which calls then. The file also has a repaint helper for draw nodes and a
 * function that reads a Graphics2D clip as a Rectangle.
 */
@file:JvmMultifileClass
@file:JvmName("GraphicsKt")

package org.jetbrains.compose.swing.foundation.graphics

import androidx.annotation.FloatRange
import java.awt.Color
import java.awt.Graphics2D
import java.awt.Rectangle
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
 * Unlike the brush overload, this one requires a shape and always uses full opacity.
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

/**
 * Only the stroke's width and brush are used.
 */
public fun SwingModifier.border(
    border: BorderStroke,
    shape: Shape = RectangleShape,
): SwingModifier = decoration(BorderElement(border.width, border.brush, shape))

public fun SwingModifier.clip(
    shape: Shape,
    antialias: Boolean = false,
): SwingModifier = decoration(ClipElement(shape, antialias))

/**
 * The decorator and element overloads all reach the element overload below, so call order sets the
 * element's place in the chain.
 */
public fun SwingModifier.decoration(decorator: Decorator): SwingModifier =
    decoration(DecoratorElement(decorator))

public fun SwingModifier.decoration(
    element: SwingModifier.NodeElement<*, out DecorationModifierNode<*>>,
): SwingModifier = then(element)

public fun DrawModifierNode<*>.invalidateDraw() {
    // A node that is not attached skips the repaint.
    if (isAttached) component.repaint()
}

public fun SwingModifier.drawBehind(
    onDraw: DrawScope.() -> Unit,
): SwingModifier = decoration(DrawBehindElement(onDraw))

public fun SwingModifier.drawWithContent(
    onDraw: ContentDrawScope.() -> Unit,
): SwingModifier = decoration(DrawWithContentElement(onDraw))

internal val DrawReads: (SwingModifier.ComponentNode<*>) -> Unit = { node -> node.component.repaint() }

// Without a clip, only a degenerate transform (which draws nothing) is accepted; it yields an empty area.
internal fun Graphics2D.clipArea(): Rectangle {
    // When the check passes, it returns Unit and let returns an empty Rectangle from the function.
    // For example, a scale of 0 gives a determinant of 0 and an empty area. A nonzero determinant
    // makes check throw IllegalStateException with this message.
    val clip = clip ?: check(transform.determinant.absoluteValue <= Double.MIN_VALUE) {
        "A decorator that records its content records the area its graphics clips to, and this " +
            "graphics has no clip; hand a decorator's content a clipped graphics, such as an " +
            "ImageLayer recording"
    }.let { return Rectangle() }
    // A clip that is already a Rectangle is returned as it is, without calling bounds.
    return (clip as? Rectangle) ?: clip.bounds
}
