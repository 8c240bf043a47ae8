/*
 * Declares the password characters on the node updater along with their mirror state, and does
 * nothing when no mirror is given.
 */
package org.jetbrains.compose.swing.components.text

import org.jetbrains.compose.swing.node.MirrorState
import org.jetbrains.compose.swing.node.SwingNodeUpdater

internal class PasswordFieldNodeUpdate(private val value: CharArray, private val mirror: MirrorState<PasswordChars>?) : Function1<SwingNodeUpdater<DefaultMaskPasswordField>, Unit> {
    override fun invoke(updater: SwingNodeUpdater<DefaultMaskPasswordField>) {
        // A null mirror skips the declaration entirely, so value is then ignored.
        if (mirror != null) updater.declarePassword(value, mirror)
    }
}
