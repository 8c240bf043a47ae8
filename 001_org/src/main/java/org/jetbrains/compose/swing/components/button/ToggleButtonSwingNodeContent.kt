/*
 * Fills a JToggleButton node from its inputs: the text goes to the updater's set block, which
 * writes it to the component, an init block adds an item listener that reports selection to the
 * mirror, and the selected flag goes to declare along with that mirror. Invoking the object runs
 * toggleButtonContent with the given updater.
 */
package org.jetbrains.compose.swing.components.button

import javax.swing.JToggleButton
import org.jetbrains.compose.swing.node.MirrorState
import org.jetbrains.compose.swing.node.SwingNodeUpdater
import org.jetbrains.compose.swing.node.declare

internal class ToggleButtonSwingNodeContent(text: String, selected: Boolean, mirror: MirrorState<Boolean>) :
    (SwingNodeUpdater<JToggleButton>) -> Unit {

    private val text: String

    private val selected: Boolean

    private val mirror: MirrorState<Boolean>

    init {
        this.text = text
        this.selected = selected
        this.mirror = mirror
    }

    fun toggleButtonContent(
        scope: SwingNodeUpdater<JToggleButton>,
    ) {
        run {
            val state = text
            scope.updater.set(state) {
                component.apply {
                    text = it
                }
            }
        }
        run {
            val state = mirror
            // Report user-driven selection changes back to the mirrored state
            scope.updater.init {
                component.apply {
                    // isSelected is read inside the listener, so each item event reports the
                    // button's state at that moment.
                    addItemListener { state.observed(isSelected) }
                }
            }
        }
        // The getter and setter references give declare access to the component's selected
        // property, paired with the mirror that the listener above feeds.
        scope.declare(
            selected,
            mirror = mirror,
            read = JToggleButton::isSelected,
            write = JToggleButton::setSelected,
        )
    }

    override fun invoke(updater: SwingNodeUpdater<JToggleButton>) {
        toggleButtonContent(updater)
    }
}
