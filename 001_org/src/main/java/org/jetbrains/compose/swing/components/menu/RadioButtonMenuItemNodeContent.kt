/*
 * Applies one radio menu item's properties through its node updater on each invocation. Text and
 * accelerator go through SetText and SetAccelerator. An init callback installs the selection
 * listener, and the selected value is bound to the mirror state.
 */
package org.jetbrains.compose.swing.components.menu

import javax.swing.JRadioButtonMenuItem
import javax.swing.KeyStroke
import org.jetbrains.compose.swing.node.MirrorState
import org.jetbrains.compose.swing.node.SwingNodeUpdater
import org.jetbrains.compose.swing.node.declare
import org.jetbrains.compose.swing.node.init
import org.jetbrains.compose.swing.node.set


internal class RadioButtonMenuItemNodeContent(
    private val text: String,
    private val selected: Boolean,
    private val mirror: MirrorState<Boolean>,
    private val accelerator: KeyStroke?,
): (SwingNodeUpdater<JRadioButtonMenuItem>) -> Unit {
    private fun updateMenuNode(updater: SwingNodeUpdater<JRadioButtonMenuItem>) {
        updater.set(text, SetText()) // update property
        updater.init(RadioButtonMenuItemInit(mirror)) // add init callback

        // keep the selection in sync with the mirror state
        updater.declare(
            selected, mirror,
            JRadioButtonMenuItem::isSelected,
            JRadioButtonMenuItem::setSelected
        )

        // update property
        updater.set(accelerator, SetAccelerator())
    }

    override fun invoke(updater: SwingNodeUpdater<JRadioButtonMenuItem>) {
        updateMenuNode(updater)
    }
}
