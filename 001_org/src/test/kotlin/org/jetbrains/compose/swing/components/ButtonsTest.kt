/*
 * Checks that buttons and the caller's state stay in step both ways. Clicks go to the callbacks,
 * and the buttons always show the state the caller holds, even when the caller ignores a click.
 * `doClick` runs the listeners synchronously, and `awaitApplied` then lets recomposition push
 * state back onto the buttons.
 */
package org.jetbrains.compose.swing.components

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import javax.swing.AbstractButton
import javax.swing.JButton
import javax.swing.JCheckBox
import javax.swing.JRadioButton
import javax.swing.JToggleButton
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import org.jetbrains.compose.swing.awaitApplied
import org.jetbrains.compose.swing.components.button.Button
import org.jetbrains.compose.swing.components.button.CheckBox
import org.jetbrains.compose.swing.components.button.RadioButton
import org.jetbrains.compose.swing.components.button.ToggleButton
import org.jetbrains.compose.swing.inWindow

class ButtonsTest {
    @Test
    fun `the caller's state follows clicks and the buttons follow the caller's state`() {
        var clicks = 0
        var checked by mutableStateOf(false)
        var toggled by mutableStateOf(false)
        var radio by mutableStateOf(false)
        // A plain variable, not state: the callbacks read it to decide whether to take a click.
        var accepts = true
        inWindow({
            Column {
                Button("Count", onClick = { clicks++ })
                CheckBox("Check", checked, onCheckedChange = { if (accepts) checked = it })
                ToggleButton("Toggle", toggled, onSelectedChange = { if (accepts) toggled = it })
                RadioButton("Radio", radio, onSelectedChange = { if (accepts) radio = it })
            }
        }) { frame ->
            awaitApplied()
            // A `JToggleButton` is not a `JButton`, so this finds only the push button.
            val button = frame.contentPane.find<JButton>().single()
            val selectable = listOf(
                frame.contentPane.find<JCheckBox>().single(),
                frame.contentPane.find<JToggleButton>().single { it !is JCheckBox && it !is JRadioButton },
                frame.contentPane.find<JRadioButton>().single(),
            )
            button.doClick()
            // `doClick` calls the listener before returning, so no wait is needed here.
            assertEquals(1, clicks)

            selectable.forEach(AbstractButton::doClick)
            awaitApplied()
            // Each callback took its click and set its state to true.
            assertTrue(checked && toggled && radio)
            assertTrue(selectable.all { it.isSelected })

            // A click the caller does not take is undone: the buttons show the caller's state.
            accepts = false
            selectable.forEach(AbstractButton::doClick)
            awaitApplied()
            assertTrue(checked && toggled && radio)
            assertTrue(selectable.all { it.isSelected })

            // Writing the state directly, with no click, must unselect the buttons after
            // recomposition.
            checked = false
            toggled = false
            radio = false
            awaitApplied()
            assertFalse(selectable.any { it.isSelected })
        }
    }
}
