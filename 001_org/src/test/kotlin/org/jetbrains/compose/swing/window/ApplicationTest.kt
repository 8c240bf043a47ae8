/*
 * Runs a whole application with one window driven by a remembered window state. A LaunchedEffect
 * changes the window's content, resizes and moves it, then calls exitApplication. application
 * returns only after that call, so the assertions at the end read what the effect recorded.
 */
package org.jetbrains.compose.swing.window

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import java.awt.Dimension
import java.awt.Frame
import java.awt.Rectangle
import javax.swing.JFrame
import javax.swing.JLabel
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import org.jetbrains.compose.swing.awaitApplied
import org.jetbrains.compose.swing.awaitUntil
import org.jetbrains.compose.swing.components.Label

class ApplicationTest {
    @Test
    fun `application shows its windows until exitApplication`() {
        var frame: JFrame? = null
        var labels = emptyList<String>()
        var recorded: Int? = null
        var moved: Rectangle? = null
        application(exitProcessOnExit = false) {
            val state = rememberWindowState(size = Dimension(320, 200))
            var text by remember { mutableStateOf("first") }
            Window(onCloseRequest = ::exitApplication, state = state, title = "Application") {
                Label(text)
            }
            LaunchedEffect(Unit) {
                text = "second"
                awaitApplied()
                // The frame is found among all AWT frames by title and visibility, since the test
                // has no other handle on it.
                frame = Frame.getFrames().filterIsInstance<JFrame>().single { it.title == "Application" && it.isShowing }
                labels = frame!!.contentPane.components.map { (it as JLabel).text }
                frame!!.setSize(400, 250)
                // A resize made on the frame itself flows back into the window state.
                awaitUntil { state.width == 400 }
                recorded = state.width
                state.width = 420
                // Writes to the state reach the frame, while the height stays at the 250 set
                // above.
                state.position = WindowPosition.Absolute(30, 40)
                awaitUntil { frame!!.width == 420 && frame!!.x == 30 }
                moved = frame!!.bounds
                exitApplication()
            }
        }
        assertEquals(listOf("second"), labels)
        assertEquals(400, recorded)
        assertEquals(Rectangle(30, 40, 420, 250), moved, "the state's geometry reaches the window without a recomposition")
        // After exit the frame is disposed and no frame is left showing.
        assertFalse(frame!!.isDisplayable)
        assertTrue(Frame.getFrames().none { it.isShowing })
    }
}
