/*
 * Checks the value pickers in both directions: changes made through the Swing models reach the
 * caller's callbacks, and state set by the caller shows in the components. Slider, spinners and
 * combo box are composed into one column and found by type in composition order. Most checks wait
 * with awaitApplied for recomposition. Slider and external-model callbacks are checked
 * synchronously, and the combo box renderer is called on the event thread.
 */
package org.jetbrains.compose.swing.components

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import java.awt.Container
import java.util.Date
import javax.swing.JComboBox
import javax.swing.JLabel
import javax.swing.JList
import javax.swing.JSlider
import javax.swing.JSpinner
import javax.swing.JTextField
import javax.swing.ListCellRenderer
import javax.swing.SwingUtilities
import javax.swing.SpinnerNumberModel
import javax.swing.event.ChangeListener
import kotlin.test.Test
import kotlinx.coroutines.CompletableDeferred
import kotlin.test.assertEquals
import org.jetbrains.compose.swing.awaitApplied
import org.jetbrains.compose.swing.inWindow

class ValuePickersTest {
    @Test
    fun `user changes of slider, spinners and combo box reach the caller and the caller's values show`() {
        var level by mutableIntStateOf(50)
        val changes = mutableListOf<Int>()
        val settled = mutableListOf<Int>()
        // The count spinner's callback ignores new values, so the spinner must settle back to the
        // caller's count.
        var count by mutableStateOf<Number>(5)
        // The pattern "0.0" shows 5 as "5.0"; setting it to null later restores the default
        // editor.
        var numberFormat by mutableStateOf<String?>("0.0")
        // The epoch date; the date spinner steps one day, 24 × 3600 × 1000 = 86,400,000 ms.
        val day = Date(0)
        var date by mutableStateOf(day)
        var fruit by mutableStateOf<String?>("apple")
        // The external model and listener are passed through unchanged; externalChanges counts the
        // listener's calls.
        val externalModel = SpinnerNumberModel(1, 0, 9, 1)
        var externalChanges = 0
        var choice by mutableStateOf<String?>("b")
        val committed = mutableListOf<String>()
        inWindow({
            Column {
                Slider(level, onValueChange = { changes += it; level = it }, onValueSettled = { settled += it })
                Spinner(count, onValueChange = { }, min = 0, max = 10, format = numberFormat)
                Spinner(date, onValueChange = { date = it })
                Spinner(listOf("apple", "banana", "cherry"), fruit, onValueChange = { fruit = it })
                Spinner(externalModel, ChangeListener { externalChanges++ }, editor = { Label("own editor") })
                ComboBox(
                    listOf("a", "b", "c"), choice, onSelectionChange = { choice = it },
                    editable = true, onValueCommit = { committed += it },
                    itemContent = { item -> Label(item.uppercase()) },
                )
            }
        }) { frame ->
            awaitApplied()
            val slider = frame.contentPane.find<JSlider>().single()
            // The four spinners, in composition order.
            val (number, dates, items, external) = frame.contentPane.find<JSpinner>()
            val combo = frame.contentPane.find<JComboBox<*>>().single()
            assertEquals(5, number.value)
            assertEquals("5.0", (number.editor as JSpinner.NumberEditor).textField.text)
            assertEquals("own editor", external.editor.find<JLabel>().single().text)

            // A drag: each value reaches onValueChange, the value it ends on onValueSettled too.
            slider.valueIsAdjusting = true
            slider.value = 30
            slider.value = 35
            slider.valueIsAdjusting = false
            assertEquals(listOf(30, 35), changes)
            assertEquals(listOf(35), settled)
            // A value set by the caller shows without being reported back as a change.
            level = 70
            awaitApplied()
            assertEquals(70, slider.value)
            assertEquals(listOf(30, 35), changes)

            // The caller keeps its count, so the spinner settles back; a new count shows.
            number.value = number.nextValue
            awaitApplied()
            assertEquals(5, number.value)
            count = 8
            awaitApplied()
            assertEquals(8, number.value)
            // Without its format the spinner shows the default editor again.
            numberFormat = null
            awaitApplied()
            assertEquals("8", (number.editor as JSpinner.NumberEditor).textField.text)

            // One step from the epoch moves the caller's date forward by exactly one day.
            dates.value = dates.nextValue
            awaitApplied()
            assertEquals(day.time + 24 * 3600 * 1000, date.time)

            // The step after apple in the item list is banana.
            items.value = items.nextValue
            awaitApplied()
            assertEquals("banana", fruit)
            fruit = "cherry"
            awaitApplied()
            assertEquals("cherry", items.value)

            // The external model calls its own listener synchronously, once for one change.
            external.value = 2
            assertEquals(1, externalChanges)

            // Index 2 of a, b, c is "c".
            combo.selectedIndex = 2
            awaitApplied()
            assertEquals("c", choice)
            choice = "a"
            awaitApplied()
            assertEquals("a", combo.selectedItem)
            (combo.editor.editorComponent as JTextField).apply { text = "typed"; postActionEvent() }
            awaitApplied()
            assertEquals(listOf("typed"), committed)
            assertEquals("a", combo.selectedItem)

            // Items are drawn by the composed item content, as Swing asks for them when painting.
            @Suppress("UNCHECKED_CAST")
            val renderer = combo.renderer as ListCellRenderer<Any?>
            val cell = CompletableDeferred<Container>()
            // The renderer is called on the event thread, and its result is awaited; item "b" is
            // drawn by itemContent as "B".
            SwingUtilities.invokeLater { cell.complete(renderer.getListCellRendererComponent(JList(), "b", 1, false, false) as Container) }
            assertEquals("B", cell.await().find<JLabel>().single().text)
        }
    }

    @Test
    fun `typing in a list spinner completes the item it begins`() {
        var fruit by mutableStateOf<String?>("apple")
        inWindow({ Spinner(listOf("apple", "banana", "blueberry"), fruit, onValueChange = { fruit = it }) }) { frame ->
            awaitApplied()
            val field = (frame.contentPane.find<JSpinner>().single().editor as JSpinner.DefaultEditor).textField
            field.text = ""
            field.replaceSelection("b")
            assertEquals("banana", field.text)
            assertEquals("anana", field.selectedText)
            field.replaceSelection("l")
            assertEquals("blueberry", field.text)
            field.commitEdit()
            awaitApplied()
            assertEquals("blueberry", fruit)
        }
    }
}
