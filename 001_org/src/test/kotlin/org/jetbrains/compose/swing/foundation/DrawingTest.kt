/*
 * Checks that canvases and the drawing modifiers paint the expected pixels, both into an offscreen
 * image and on screen. The first test lays three canvases side by side in a Box, paints their
 * common parent with paintedImage and samples single pixels for border, background, clip, alpha
 * and shadow. The second reads on-screen pixels through awaitScreenColor and screenOf to check
 * layout offsets, z order and a shadow that reaches past nested layouts. Every sampled point
 * follows from the padding and size modifiers, so changing one of them moves the points that
 * depend on it.
 */
package org.jetbrains.compose.swing.foundation

import java.awt.Color
import java.awt.image.BufferedImage
import javax.swing.JComponent
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import org.jetbrains.compose.swing.awaitScreenColor
import org.jetbrains.compose.swing.awaitUntil
import org.jetbrains.compose.swing.foundation.graphics.RectangleShape
import org.jetbrains.compose.swing.foundation.graphics.RoundedCornerShape
import org.jetbrains.compose.swing.foundation.graphics.alpha
import org.jetbrains.compose.swing.foundation.graphics.background
import org.jetbrains.compose.swing.foundation.graphics.border
import org.jetbrains.compose.swing.foundation.graphics.clip
import org.jetbrains.compose.swing.foundation.graphics.drawBehind
import org.jetbrains.compose.swing.foundation.graphics.shadow
import org.jetbrains.compose.swing.foundation.layout.Box
import org.jetbrains.compose.swing.foundation.layout.Row
import org.jetbrains.compose.swing.foundation.layout.padding
import org.jetbrains.compose.swing.foundation.layout.size
import org.jetbrains.compose.swing.foundation.layout.zIndex
import org.jetbrains.compose.swing.inWindow
import org.jetbrains.compose.swing.screenOf
import org.jetbrains.compose.swing.modifier.SwingModifier

/** What [component] paints, in an image of its size. */
internal fun paintedImage(component: JComponent): BufferedImage =
    BufferedImage(component.width, component.height, BufferedImage.TYPE_INT_ARGB).also { image ->
        val g = image.createGraphics()
        // JComponent.paint also paints the children, so one call captures every canvas under the
        // component; pixels that nothing paints stay 0, fully transparent, in the ARGB image.
        component.paint(g)
        g.dispose()
    }

class DrawingTest {
    @Test
    fun `Canvas and the draw modifiers paint their pixels`() {
        inWindow({
            Box {
                Canvas(SwingModifier.size(60, 40).background(Color.BLUE, RectangleShape).border(2, Color.RED)) {
                    drawRect(Color.GREEN, 10f, 10f, 20f, 20f)
                }
                Canvas(SwingModifier.padding(start = 70).size(40).clip(RoundedCornerShape(20f)).alpha(0.5f).drawBehind { drawRect(Color.YELLOW) }) {}
                Canvas(SwingModifier.padding(start = 130, top = 10).size(20).shadow(4, Color.BLACK, 5, 5).background(Color.WHITE, RectangleShape)) {}
            }
        }) { frame ->
            val root = frame.contentPane.find { it is CanvasComponent }!!.parent as JComponent
            // BufferedImage refuses a zero width or height, and unplaced canvases paint nothing,
            // so the test waits until every child has been given a size.
            awaitUntil { root.components.all { it.width > 0 } }
            val image = paintedImage(root)
            assertEquals(Color.RED.rgb, image.getRGB(1, 1))
            assertEquals(Color.BLUE.rgb, image.getRGB(5, 5))
            assertEquals(Color.GREEN.rgb, image.getRGB(15, 15))
            // The second canvas starts at x 70 and is clipped to a 40 by 40 shape with corner
            // radius 20, which is a circle, so its local corner (1, 1) lies outside the clip; ushr
            // 24 keeps only the alpha byte.
            assertEquals(0, image.getRGB(71, 1) ushr 24, "clipped away")
            val faded = Color(image.getRGB(90, 20), true)
            // The centre (90, 20) lies inside the circle; masking with 0xffffff drops the alpha so
            // that only the color is compared.
            assertEquals(Color.YELLOW.rgb and 0xffffff, faded.rgb and 0xffffff)
            // alpha(0.5f) gives about 127 of 255, and the range leaves room for rounding during
            // blending.
            assertTrue(faded.alpha in 120..135, "half transparent: ${faded.alpha}")
            assertEquals(Color.WHITE.rgb, image.getRGB(140, 20))
            // The third canvas covers x 130 to 150, so x 152 is outside it and any dark, opaque
            // paint there can only be shadow.
            val shadow = Color(image.getRGB(152, 27), true)
            assertTrue(shadow.alpha > 60 && shadow.red < 40, "shadow beyond the canvas: $shadow")
        }
    }

    @Test
    fun `nested layouts show on screen as they lay out, in z order, with what their children paint beyond them`() {
        inWindow({
            Box(SwingModifier.background(Color.WHITE, RectangleShape)) {
                Row(SwingModifier.padding(20)) {
                    Box { Box { Canvas(SwingModifier.size(40, 30).shadow(2, Color.BLACK, 0, 8).background(Color.BLUE, RectangleShape)) {} } }
                    Canvas(SwingModifier.padding(start = 10).size(40, 30).background(Color.RED, RectangleShape)) {}
                }
                Canvas(SwingModifier.padding(start = 150, top = 20).size(20).zIndex(1f).background(Color.YELLOW, RectangleShape)) {}
                Canvas(SwingModifier.padding(start = 150, top = 20).size(30).background(Color.GREEN, RectangleShape)) {}
            }
        }) { frame ->
            val pane = frame.contentPane
            // The row starts at x 20 after its padding and the first canvas takes 40 of that, so
            // the second canvas's start padding of 10 puts it at x 70 to 110 and y 20 to 50.
            assertEquals(Color.RED, awaitScreenColor(pane, 95, 35, Color.RED))
            assertEquals(Color.WHITE, awaitScreenColor(pane, 5, 5, Color.WHITE))
            assertEquals(Color.BLUE, awaitScreenColor(pane, 25, 25, Color.BLUE))
            // Both top canvases cover (155, 25), and yellow wins although it is declared first
            // because zIndex 1 draws it above; (175, 45) lies only in the 30 square green one.
            assertEquals(Color.YELLOW, awaitScreenColor(pane, 155, 25, Color.YELLOW))
            assertEquals(Color.GREEN, awaitScreenColor(pane, 175, 45, Color.GREEN))
            val shadow = Color(screenOf(pane).getRGB(40, 55))
            assertTrue(shadow.red < 100, "the shadow two layouts down shows below the row: $shadow")
        }
    }
}
