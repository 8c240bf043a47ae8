/*
 * Keeps the displayed mnemonic index of a Swing button or label in step with this node's
 * lifecycle. apply stores and writes a new index, attach writes the stored one, and detach clears
 * it.
 */
package org.jetbrains.compose.swing.modifier.accessibility

import java.awt.Component

import javax.swing.AbstractButton
import javax.swing.JLabel

import org.jetbrains.compose.swing.modifier.SwingModifier

internal class DisplayedMnemonicIndexNode : SwingModifier.ComponentNode<Component>() {
    /**
     * Starts at -1, so attaching before any apply writes -1.
     */
    var index: Int = -1

    fun apply(newIndex: Int) {
        this.index = newIndex
        write(newIndex)
    }

    override fun onAttach() {
        write(index)
    }

    override fun onDetach() {
        write(null)
    }

    // A null value resets the mnemonic index by re-assigning the current text.
    private fun write(value: Int?) {
        // Any component other than AbstractButton or JLabel throws IllegalStateException through
        // error, on apply, attach and detach alike.
        when (val c = component) {
            is AbstractButton -> {
                if (value == null) c.text = c.text else c.displayedMnemonicIndex = value
            }
            is JLabel -> {
                if (value == null) c.text = c.text else c.displayedMnemonicIndex = value
            }
            else -> error("displayedMnemonicIndex applies to AbstractButton or JLabel, got: ${c::class.java.name}")
        }
    }
}
