/*
 * Updates a check box node on each composition: the label goes through Updater.set, an item
 * listener is attached through init, then checked is passed to declare with the shared mirror and
 * the JCheckBox getter and setter.
 */
package org.jetbrains.compose.swing.components.button

import androidx.compose.runtime.Updater

import javax.swing.JCheckBox

import org.jetbrains.compose.swing.node.MirrorState
import org.jetbrains.compose.swing.node.SwingNodeHolder
import org.jetbrains.compose.swing.node.SwingNodeUpdater
import org.jetbrains.compose.swing.node.declare

@Suppress("INVISIBLE_MEMBER")
internal class CheckBoxNodeUpdate(
    private val text: String,
    private val checked: Boolean,
    private val mirror: MirrorState<Boolean>,
) : (SwingNodeUpdater<JCheckBox>) -> Unit {
    override fun invoke(updater: SwingNodeUpdater<JCheckBox>) {
        updater.updateContent(updater.updater)
    }

    private fun SwingNodeUpdater<JCheckBox>.updateContent(composer: Updater<SwingNodeHolder<JCheckBox>>) {
        composer.set(text) { data ->
            component.text = data
        }
        // init runs only when the node is first created, so each check box gets exactly one
        // listener rather than one per recomposition.
        composer.init {
            val checkBox = component
            // Report user toggles back to the mirrored state
            checkBox.addItemListener { mirror.observed(checkBox.isSelected) }
        }
        declare(checked, mirror, JCheckBox::isSelected, JCheckBox::setSelected)
    }
}
