/*
 * Checks the display components: each Swing property must follow what the composable declares. A
 * progress bar built from a value must repaint as the value changes, and one built from a model
 * must share the caller's model. Fill is judged from screen pixels at the two ends of the bar.
 */
package org.jetbrains.compose.swing.components

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import java.awt.Dimension
import javax.swing.DefaultBoundedRangeModel
import javax.swing.JLabel
import javax.swing.JProgressBar
import javax.swing.JSeparator
import javax.swing.JToolBar
import javax.swing.SwingConstants
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNotEquals
import kotlin.test.assertSame
import kotlin.test.assertTrue
import org.jetbrains.compose.swing.awaitApplied
import org.jetbrains.compose.swing.components.layout.ToolBar
import org.jetbrains.compose.swing.components.layout.ToolBarSeparator
import org.jetbrains.compose.swing.awaitUntil
import org.jetbrains.compose.swing.inWindow

class DisplayTest {
    @Test
    fun `label, separator and progress bars show what the caller declares`() {
        var value by mutableIntStateOf(25)
        // Value 1, extent 0, range 0..4.
        val model = DefaultBoundedRangeModel(1, 0, 0, 4)
        inWindow({
            Column {
                Label("Progress")
                Separator(orientation = SwingConstants.VERTICAL)
                // The string is built from the same state, so it must change with the value.
                ProgressBar(value, stringPainted = true, string = "$value of 100")
                ProgressBar(model, indeterminate = true)
                ToolBar { Label("a"); ToolBarSeparator(size = Dimension(7, 9)); Label("b") }
            }
        }) { frame ->
            awaitApplied()
            assertEquals("Progress", frame.contentPane.find<JLabel>().first().text)
            // `JToolBar.Separator` extends `JSeparator`, so both separators are found, in tree
            // order.
            val (separator, toolBarSeparator) = frame.contentPane.find<JSeparator>()
            assertEquals(SwingConstants.VERTICAL, separator.orientation)
            assertEquals(Dimension(7, 9), (toolBarSeparator as JToolBar.Separator).separatorSize)
            val (byValue, byModel) = frame.contentPane.find<JProgressBar>()
            assertEquals(25, byValue.value)
            assertEquals("25 of 100", byValue.string)
            assertTrue(byValue.isStringPainted)
            // The bar uses the very model instance the caller passed in.
            assertSame(model, byModel.model)
            assertTrue(byModel.isIndeterminate)

            // A quarter done: the bar is filled near its start, not near its end.
            val y = byValue.height / 2
            // Four pixels in from each end, on the middle row: at 25 of 100 only the start is
            // filled, so the two colours differ.
            val start = { byValue.screenColor(4, y) }
            val end = { byValue.screenColor(byValue.width - 5, y) }
            awaitUntil { start() != end() }
            assertNotEquals(start(), end())

            value = 100
            awaitApplied()
            assertEquals("100 of 100", byValue.string)
            // At 100 of 100 the bar is filled end to end, so both samples match.
            awaitUntil { start() == end() }
            assertEquals(start(), end())

            // A change made through the shared model shows on the bar with no recomposition.
            model.value = 3
            assertEquals(3, byModel.value)
        }
    }
}
