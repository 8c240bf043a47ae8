package org.jetbrains.compose.swing.components

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import java.awt.Color
import java.awt.Container
import java.awt.event.InputEvent
import java.awt.event.MouseEvent
import javax.swing.JList
import javax.swing.JRadioButton
import javax.swing.JScrollPane
import javax.swing.ListSelectionModel
import javax.swing.event.ListSelectionListener
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import org.jetbrains.compose.swing.awaitApplied
import org.jetbrains.compose.swing.awaitUntil
import org.jetbrains.compose.swing.components.layout.ScrollPane
import org.jetbrains.compose.swing.components.selection.ListState
import org.jetbrains.compose.swing.components.selection.RadioGroup
import org.jetbrains.compose.swing.components.selection.SwingList
import org.jetbrains.compose.swing.inWindow
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.appearance.background
import org.jetbrains.compose.swing.modifier.appearance.opaque

private fun colored(color: Color) = SwingModifier.opaque(true).background(color)

class SelectionTest {
    @Test
    fun `a list shows its items through the renderer, and its selection goes both ways`() {
        val state = ListState()
        var reported = 0
        inWindow({
            ScrollPane {
                SwingList(
                    (1..40).map { "item $it" }, SwingModifier.viewport(), state,
                    selectionMode = ListSelectionModel.SINGLE_SELECTION, visibleRowCount = 5,
                    listSelectionListener = ListSelectionListener { reported++ },
                ) { item -> Label(item, colored(if (isSelected) Color.GREEN else Color.YELLOW)) }
            }
        }) { frame ->
            val pane = frame.contentPane.getComponent(0) as JScrollPane
            val list = pane.viewport.view as JList<*>
            awaitUntil { list.isShowing && shownColor(list, 3, 3) == Color.YELLOW }
            assertEquals(Color.YELLOW, shownColor(list, 3, 3))
            val row = list.getCellBounds(1, 1)
            list.dispatchEvent(MouseEvent(list, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, row.x + 3, row.y + 3, 1, false, MouseEvent.BUTTON1))
            list.dispatchEvent(MouseEvent(list, MouseEvent.MOUSE_RELEASED, 0, 0, row.x + 3, row.y + 3, 1, false, MouseEvent.BUTTON1))
            awaitApplied()
            assertEquals(setOf(1), state.selectedIndices)
            assertTrue(reported > 0)
            awaitUntil { shownColor(list, row.x + 3, row.y + 3) == Color.GREEN }
            assertEquals(Color.GREEN, shownColor(list, row.x + 3, row.y + 3))

            val heard = reported
            state.selectedIndices = setOf(3)
            awaitApplied()
            assertEquals(listOf(3), list.selectedIndices.toList())
            assertEquals(heard, reported, "the caller's own selection is not reported back")

            assertTrue(state.revealIndex(30))
            assertTrue(30 in list.firstVisibleIndex..list.lastVisibleIndex)
            assertEquals(40, state.itemCount)
        }
    }

    @Test
    fun `a click on a radio group's option reports its index`() {
        var selected by mutableIntStateOf(0)
        inWindow({
            RadioGroup(selected, { selected = it }) {
                option("Small")
                option("Large")
            }
        }) { frame ->
            awaitApplied()
            val (small, large) = (frame.contentPane.getComponent(0) as Container).components.map { it as JRadioButton }
            assertEquals(listOf("Small", "Large"), listOf(small.text, large.text))
            assertTrue(small.isSelected)
            large.doClick()
            awaitApplied()
            assertEquals(1, selected)
            assertEquals(listOf(false, true), listOf(small.isSelected, large.isSelected))
        }
    }
}
