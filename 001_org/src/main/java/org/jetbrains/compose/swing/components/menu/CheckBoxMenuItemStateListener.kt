package org.jetbrains.compose.swing.components.menu

import org.jetbrains.compose.swing.node.MirrorState
import java.awt.event.ItemEvent
import java.awt.event.ItemListener
import javax.swing.JCheckBoxMenuItem

// Reports the check box's current selection back to the mirrored state.
internal class CheckBoxMenuItemStateListener(
    private val mirror: MirrorState<Boolean>,
    private val checkBox: JCheckBoxMenuItem
) : ItemListener {
    /**
     * The event is ignored and may be null; the box's own isSelected is read, so SELECTED and
     * DESELECTED events both report the current state.
     */
    override fun itemStateChanged(e: ItemEvent?) {
        mirror.observed(checkBox.isSelected)
    }
}
