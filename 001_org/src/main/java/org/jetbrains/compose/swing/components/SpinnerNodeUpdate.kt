package org.jetbrains.compose.swing.components

import javax.swing.JSpinner
import org.jetbrains.compose.swing.node.SwingNodeUpdater

object SpinnerNodeUpdate : (SwingNodeUpdater<JSpinner>) -> Unit {

    // The spinner node has no properties to update.
    override fun invoke(updater: SwingNodeUpdater<JSpinner>) {
    }
}
