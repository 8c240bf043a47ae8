/*
 * Builds a window where a single toggled flag drives both the Crossfade and the
 * AnimatedVisibility; the button flips that flag, and a timed LaunchedEffect can set it instead.
 * When a time is given, the effect waits a third of it, sets the flag, waits another third, and
 * then inspects the Swing tree under the window's content pane. The private bounds and find
 * helpers both walk that tree recursively. bounds prints the geometry, and find locates the canvas
 * so it can be painted into an image and saved as a PNG.
 */
package examples.composeswing

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import java.awt.Color
import java.awt.Component
import java.awt.Container
import java.awt.Dimension
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import javax.swing.AbstractButton
import javax.swing.JComponent
import javax.swing.JLabel
import kotlinx.coroutines.delay
import org.jetbrains.compose.swing.animation.AnimatedVisibility
import org.jetbrains.compose.swing.animation.Crossfade
import org.jetbrains.compose.swing.components.Label
import org.jetbrains.compose.swing.components.button.Button
import org.jetbrains.compose.swing.foundation.Canvas
import org.jetbrains.compose.swing.foundation.graphics.RectangleShape
import org.jetbrains.compose.swing.foundation.graphics.RoundedCornerShape
import org.jetbrains.compose.swing.foundation.graphics.background
import org.jetbrains.compose.swing.foundation.graphics.border
import org.jetbrains.compose.swing.foundation.graphics.drawscope.DrawStyle
import org.jetbrains.compose.swing.foundation.graphics.shadow
import org.jetbrains.compose.swing.foundation.layout.Alignment
import org.jetbrains.compose.swing.foundation.layout.Box
import org.jetbrains.compose.swing.foundation.layout.Row
import org.jetbrains.compose.swing.foundation.layout.padding
import org.jetbrains.compose.swing.foundation.layout.size
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.window.Window
import org.jetbrains.compose.swing.window.rememberWindowState

/**
 * Layout, drawing and animation in a window of their own: a Box holding a Row of a Canvas, a
 * Crossfade and a fading AnimatedVisibility, and a button that toggles both animations. Given
 * [closeAfterSeconds], the animations toggle by themselves a third of the way, and two thirds of
 * the way the window prints its laid-out bounds and saves the canvas to [pngPath] when given.
 */
@Composable
fun FoundationWindow(onCloseRequest: () -> Unit, closeAfterSeconds: Long?, pngPath: String?) {
    // false shows "First" and the fading label; true swaps to "Second" and hides the fading label.
    var toggled by remember { mutableStateOf(false) }
    Window(onCloseRequest, rememberWindowState(size = Dimension(480, 220)), "Foundation") {
        Box(SwingModifier.background(Color.WHITE, RectangleShape)) {
            // Puts 16 units of padding around the row and centres its three children vertically.
            Row(SwingModifier.padding(16), verticalAlignment = Alignment.CenterVertically) {
                val corners = RoundedCornerShape(14f)
                // The same corners shape goes to the background and the border, so both follow the
                // 14-unit rounding, while the shadow is offset 3 right and 3 down.
                Canvas(SwingModifier.size(120, 90).shadow(6, Color(0, 0, 0, 90), 3, 3).background(Color(0xEEF3FF), corners).border(2, Color(0x3366CC), corners)) {
                    drawOval(Color(0xFF9900), 30f, 15f, 60f, 60f)
                    // Runs corner to corner, 12 in from the edges: on this 120 by 90 canvas it
                    // goes from 12,78 up to 108,12.
                    drawLine(Color.DARK_GRAY, 12f, size.height - 12f, size.width - 12f, 12f, DrawStyle.Stroke(3f))
                }
                // The content lambda receives the target value, so it shows "Second" once toggled
                // is true, and the fixed 90 by 30 size holds the Crossfade's box.
                Crossfade(toggled, SwingModifier.padding(start = 20).size(90, 30)) { second -> Label(if (second) "Second" else "First") }
                // Shown only while toggled is false, so the first toggle makes it fade away.
                AnimatedVisibility(!toggled, SwingModifier.padding(start = 20)) { Label("Fading out") }
            }
            // Aligned to the bottom end of the Box, this overlays the row at the bottom-right
            // corner instead of joining it.
            Button("Toggle", onClick = { toggled = !toggled }, SwingModifier.align(Alignment.BottomEnd).padding(12))
        }
        // Keyed on Unit, the effect starts once when it enters the composition and does not
        // restart on recomposition.
        if (closeAfterSeconds != null) {
            LaunchedEffect(Unit) {
                // Multiplying before dividing keeps milliseconds: for 6 seconds each wait is 6000
                // / 3 = 2000 ms, so the toggle comes at 2 s and the dump at 4 s, while 1 second
                // gives 333 ms waits.
                delay(closeAfterSeconds * 1000 / 3)
                // Setting the state here starts the same animations as clicking the button.
                toggled = true
                delay(closeAfterSeconds * 1000 / 3)
                println("foundation: laid out after the toggle")
                // Printed after the second wait, so the tree shows the layout that follows the
                // toggle.
                print(bounds(rootPane.contentPane))
                // Found by its simple class name string, so if that class name changes, canvas is
                // null and no PNG is written.
                val canvas = find(rootPane.contentPane) { it.javaClass.simpleName == "CanvasComponent" } as JComponent?
                if (pngPath != null && canvas != null) {
                    // BufferedImage needs a width and height above zero, so the canvas must
                    // already be laid out.
                    val image = BufferedImage(canvas.width, canvas.height, BufferedImage.TYPE_INT_ARGB)
                    // Paints the canvas into the image's graphics, then disposes that graphics
                    // object, which also() handed on.
                    image.createGraphics().also { canvas.paint(it) }.dispose()
                    // Writes the PNG to pngPath, replacing any file already there.
                    ImageIO.write(image, "png", File(pngPath))
                    println("foundation: canvas saved to $pngPath")
                }
            }
        }
    }
}

/** One line per component under [container]: its kind and its bounds in its parent, indented by depth. */
private fun bounds(container: Container, depth: Int = 1): String = buildString {
    // Goes through the direct children in the container's own order; recursion below handles the
    // deeper levels.
    for (child in container.components) {
        // Labels and buttons show their text, which makes the dump readable; any other child shows
        // its class's simple name.
        val kind = when (child) {
            is JLabel -> "label '${child.text}'"
            is AbstractButton -> "button '${child.text}'"
            else -> child.javaClass.simpleName
        }
        // These bounds are relative to the child's parent, not to the window.
        val b = child.bounds
        // For example, a visible label at depth 1 gives "  label 'First' [16,30 50x20]", while an
        // invisible one gets " hidden" appended.
        appendLine("  ".repeat(depth) + "$kind [${b.x},${b.y} ${b.width}x${b.height}]" + if (child.isVisible) "" else " hidden")
        // Every JComponent, labels included, is an AWT Container, so the walk goes into each of
        // them as well; each deeper level adds two spaces of indent.
        if (child is Container) append(bounds(child, depth + 1))
    }
}

/**
 * Depth-first search: each child is tested before its own descendants, and an earlier sibling's
 * whole subtree is searched before the next sibling. The first match is returned, or null when
 * nothing matches.
 */
private fun find(container: Container, predicate: (Component) -> Boolean): Component? {
    for (child in container.components) {
        if (predicate(child)) return child
        (child as? Container)?.let { find(it, predicate) }?.let { return it }
    }
    return null
}
