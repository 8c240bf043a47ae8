/*
 * Checks that a mirror state lets a Swing component report a user change while the declared value
 * stays in charge. The check box's selection is declared from checked through declare and the
 * mirror. Its action listener reports the new selection inside mirror.report and updates checked
 * only when accepts is set.
 */
package org.jetbrains.compose.swing.node

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import javax.swing.JCheckBox
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import org.jetbrains.compose.swing.awaitApplied
import org.jetbrains.compose.swing.inWindow
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.listener.actionListener

class MirrorStateTest {
    @Test
    fun `a user change is reported, and the component settles to what the caller declares`() {
        var checked by mutableStateOf(false)
        var accepts = false
        val reported = mutableListOf<Boolean>()
        inWindow({
            val mirror = rememberMirrorState(checked)
            SwingNode(
                factory = { JCheckBox("x") },
                modifier = SwingModifier.actionListener<JCheckBox> { box, _ ->
                    mirror.report {
                        reported += box.isSelected
                        if (accepts) checked = box.isSelected
                    }
                },
                update = { declare(checked, mirror, JCheckBox::isSelected, JCheckBox::setSelected) },
            )
        }) { frame ->
            val box = frame.contentPane.getComponent(0) as JCheckBox
            // The click selects the box and is reported, but checked stays false, so the box
            // returns to unselected.
            box.doClick()
            awaitApplied()
            assertEquals(listOf(true), reported)
            assertFalse(box.isSelected)

            accepts = true
            // This time the report updates checked, so the box keeps its new selection.
            box.doClick()
            awaitApplied()
            assertTrue(box.isSelected)
            assertTrue(checked)

            // A change made by the caller reaches the box without a report, and the list still
            // holds only the two clicks.
            checked = false
            awaitApplied()
            assertFalse(box.isSelected)
            assertEquals(listOf(true, true), reported)
        }
    }
}
