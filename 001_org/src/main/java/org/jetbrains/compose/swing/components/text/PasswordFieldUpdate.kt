/*
 * Applies column count, echo character and editability to the password field through the Compose
 * updater, then runs the caller's block last, so its changes win over these defaults.
 */
package org.jetbrains.compose.swing.components.text

import androidx.compose.runtime.Updater
import org.jetbrains.compose.swing.node.SwingNodeHolder
import org.jetbrains.compose.swing.node.SwingNodeUpdater

// Pushes columns, echo char and editability to the field, then runs the caller's update block.
class PasswordFieldUpdate(private val columns: Int, private val echoChar: Char?, private val editable: Boolean, private val update: SwingNodeUpdater<DefaultMaskPasswordField>.() -> Unit) : Function1<SwingNodeUpdater<DefaultMaskPasswordField>, Unit> {
    override fun invoke(updater: SwingNodeUpdater<DefaultMaskPasswordField>) {
        // update, unlike set, does not run when the node is first inserted, only when columns
        // differs from the previous composition; revalidate makes layout pick up the new size.
        updater.updater.update<Int>(columns) { value -> (component as DefaultMaskPasswordField).apply { this.columns = value; this.revalidate() } }
        // A null echoChar falls back to the field's defaultEchoChar instead of being passed
        // through.
        updater.updater.set(echoChar) { value -> (component as DefaultMaskPasswordField).apply { this.echoChar = (value ?: defaultEchoChar) } }
        updater.updater.set(editable) { value -> (component as DefaultMaskPasswordField).apply { this.isEditable = value } }
        update(updater)
    }
}
