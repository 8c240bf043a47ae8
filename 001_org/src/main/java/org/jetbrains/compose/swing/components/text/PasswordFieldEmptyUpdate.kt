/*
 * Singleton function object, so every use of this no-op update shares one instance and allocates
 * nothing.
 */
package org.jetbrains.compose.swing.components.text

import org.jetbrains.compose.swing.node.SwingNodeUpdater

// Default update block that changes nothing.
object PasswordFieldEmptyUpdate : Function1<SwingNodeUpdater<DefaultMaskPasswordField>, Unit> {
    override fun invoke(updater: SwingNodeUpdater<DefaultMaskPasswordField>) {
    }
}
