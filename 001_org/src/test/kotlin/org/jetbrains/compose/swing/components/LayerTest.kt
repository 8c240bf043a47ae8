/*
 * Checks the layer component. `onPaint` draws over the painted view, state read in `onPaint`
 * triggers repaints, the glass pane holds its own content, and a real mouse click on the view
 * reaches `onMouseEvent`. Painting is judged from screen pixels and the click is sent through the
 * system with a `Robot`.
 */
package org.jetbrains.compose.swing.components

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import java.awt.Color
import java.awt.event.MouseEvent
import javax.swing.JLabel
import javax.swing.JLayer
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import org.jetbrains.compose.swing.awaitApplied
import org.jetbrains.compose.swing.awaitUntil
import org.jetbrains.compose.swing.inWindow
import org.jetbrains.compose.swing.modifier.SwingModifier

class LayerTest {
    @Test
    fun `a layer paints through onPaint, reports mouse events and shows its glass pane`() {
        var tint by mutableStateOf(Color.RED)
        // Collects the id of each mouse event the layer reports.
        val events = mutableListOf<Int>()
        inWindow({
            Layer(
                onPaint = { g, width, height, paintContent ->
                    paintContent()
                    g.color = tint
                    g.fillRect(0, 0, width / 2, height)
                },
                onMouseEvent = { events += it.id },
            ) {
                // `view()` makes this label the layer's view; the `GlassPane` content goes into
                // the layer's glass pane instead.
                Label("view", SwingModifier.view())
                GlassPane { Label("glass") }
            }
        }) { frame ->
            awaitApplied()
            val layer = frame.contentPane.find<JLayer<*>>().single()
            assertEquals("view", (layer.view as JLabel).text)
            assertEquals(listOf("glass"), layer.glassPane.find<JLabel>().map { it.text })

            // Samples the left half, where `onPaint` fills with the tint after painting the
            // content.
            val left = { layer.screenColor(5, layer.height / 2) }
            awaitUntil { left() == Color.RED }
            assertEquals(Color.RED, left())
            // The right half keeps the content's own colours.
            assertTrue(layer.screenColor(layer.width - 5, layer.height / 2) != Color.RED)

            // The state onPaint reads repaints the layer when it changes.
            tint = Color.BLUE
            awaitUntil { left() == Color.BLUE }
            assertEquals(Color.BLUE, left())

            // A user's click on the view passes the glass pane and reaches the callback.
            layer.clickOnScreen(layer.width - 5, layer.height - 5)
            // The click travels through the system queue, so the script waits for the release to
            // arrive.
            awaitUntil { MouseEvent.MOUSE_RELEASED in events }
            assertTrue(events.containsAll(listOf(MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED)))
        }
    }
}
