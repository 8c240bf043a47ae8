@file:JvmName("GraphicsKt")
@file:JvmMultifileClass

package org.jetbrains.compose.swing.foundation.graphics

import java.awt.AlphaComposite
import java.awt.Color
import java.awt.Graphics2D
import java.awt.Insets
import java.awt.Rectangle
import java.awt.geom.AffineTransform
import kotlin.math.abs
import kotlin.math.floor
import javax.swing.JComponent
import org.jetbrains.compose.swing.modifier.SwingModifier

/**
 * Adds a drop shadow decoration to this modifier.
 *
 * @param radius the blur radius of the shadow.
 * @param color the [Color] of the shadow.
 * @param offsetX pixels the shadow moves horizontally
 * @param offsetY pixels the shadow moves vertically
 */
fun SwingModifier.shadow(
  radius: Int,
  color: Color,
  offsetX: Int = 0,
  offsetY: Int = 0,
): SwingModifier = decoration(
  ShadowElement(
    radius = radius,
    color = color,
    offsetX = offsetX,
    offsetY = offsetY,
  )
)

/**
 * Returns a copy of this context, made with [Graphics2D.create], translated to the origin of
 * [area] and clipped to its size.
 *
 * Used to simplify translating back and forth in a block of paints.
 */
private fun Graphics2D.alignedTo(area: Rectangle): Graphics2D = (create() as Graphics2D).apply {
  // The copy is translated, so the caller's own context keeps its transform.
  translate(area.x, area.y)
  // The clip is set in the translated space, so it begins at the area's origin.
  setClip(Rectangle(0, 0, area.width, area.height))
}

/**
 * We consider that an [AffineTransform] casts in whole pixels if the shearing values,
 * [AffineTransform.getShearX] and [AffineTransform.getShearY], are both `0.0`, the
 * [AffineTransform.getScaleX] and [AffineTransform.getScaleY] are equal in absolute terms,
 * and the [AffineTransform.getScaleX] is integral.
 */
private val AffineTransform.castsInWholePixels: Boolean
  get() = when {
    shearX != 0.0 -> false
    shearY != 0.0 -> false
    // Comparing absolute values allows a mirrored axis, such as scale (2, -2).
    abs(scaleX) != abs(scaleY) -> false
    // A scale of 1.5 fails here, while -2.0 passes.
    scaleX != floor(scaleX) -> false
    else -> true
  }

/**
 * Convenience for constructing a [Rectangle] that grows a drawing area of the given [width] and
 * [height] by these insets on every side.
 */
private fun Insets.around(width: Int, height: Int): Rectangle {
  // Insets of 4 on every side around 10 by 10 give x = -4, y = -4 and a size of 18 by 18.
  return Rectangle(-left, -top, width + left + right, height + top + bottom)
}

/** Paints a shadow of the content: its silhouette in [color], blurred by [radius] and moved by the offsets. */
internal data class ShadowElement(
  val radius: Int,
  val color: Color,
  val offsetX: Int,
  val offsetY: Int,
) : SwingModifier.NodeElement<JComponent, ShadowNode>() {
  override val targetType: Class<JComponent> get() = JComponent::class.java
  override val additive: Boolean get() = true
  override fun create() = ShadowNode(this)
  override fun update(node: ShadowNode) {
    node.element = this
    node.component.revalidate()
  }

  override fun adopt(node: ShadowNode, next: SwingModifier.NodeElement<*, *>): Boolean = true
}

internal class ShadowNode(var element: ShadowElement) : DecorationModifierNode<JComponent>() {
  private val layer = ImageLayer()

  override fun paint(graphics: Graphics2D, width: Int, height: Int, content: (Graphics2D, Int, Int) -> Unit) {
    val shadow = element
    val area = outsets.around(width, height)
    val g = graphics.create() as Graphics2D
    try {
      g.clip(area)
      layer.record(g) { cg ->
        content(cg, width, height)
        cg.composite = AlphaComposite.SrcIn
        cg.color = shadow.color
        cg.fill(area)
      }
      g.translate(shadow.offsetX, shadow.offsetY)
      layer.draw(g, if (shadow.radius > 0) BlurEffect(shadow.radius) else null)
    } finally {
      g.dispose()
    }
    content(graphics, width, height)
  }

  override val outsets: Insets
    get() = with(element) {
      val r = radius.coerceAtLeast(0)
      Insets(maxOf(0, r - offsetY), maxOf(0, r - offsetX), maxOf(0, r + offsetY), maxOf(0, r + offsetX))
    }

  override fun onDetach() = layer.release()
}
