package org.jetbrains.compose.swing.components

import org.jetbrains.compose.swing.node.SwingNodeUpdater

object SpinnerNodeUpdate : (SwingNodeUpdater) -> Unit {

    // The spinner node has no properties to update.
    override fun invoke(updater: SwingNodeUpdater) {
    }
}
