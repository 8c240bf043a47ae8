/*
 * Configures a radio button node: the text value is written onto the component, a listener reports
 * selection changes to the mirror, and the selected flag is reconciled with the mirror through
 * declare, using the button's own getter and setter.
 */
package org.jetbrains.compose.swing.components.button

import java.awt.event.ItemEvent
import java.awt.event.ItemListener
import javax.swing.JRadioButton
import org.jetbrains.compose.swing.node.MirrorState
import org.jetbrains.compose.swing.node.SwingNodeUpdater
import org.jetbrains.compose.swing.node.declare

internal class RadioButtonNodeBody(
    val text: String,
    val selected: Boolean,
    val mirror: MirrorState<Boolean>
) : (SwingNodeUpdater<JRadioButton>) -> Unit {
    override fun invoke(swingNodeUpdater: SwingNodeUpdater<JRadioButton>) {
        swingNodeUpdater.run {
            set(text) {
                apply {
                    this.text = it
                }
            }

            init {
                apply {
                    // Reports user-driven selection changes back to the mirrored state
                    addItemListener(object : ItemListener {
                        // The event itself is ignored, and the current isSelected value is
                        // reported on both selection and deselection, including changes made
                        // through setSelected.
                        override fun itemStateChanged(e: ItemEvent?) {
                            mirror.observed(isSelected)
                        }
                    })
                }
            }

            declare(selected, mirror, JRadioButton::isSelected, JRadioButton::setSelected)
        }
    }
}
