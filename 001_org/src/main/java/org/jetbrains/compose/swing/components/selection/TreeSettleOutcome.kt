package org.jetbrains.compose.swing.components.selection

import javax.swing.tree.TreePath

/**
 * What one settle of a tree discovered.
 */
internal class TreeSettleOutcome(
    /** Declared selection paths the settled model does not contain. */
    val hiddenSelection: Set<TreePath>,
    val expansion: SettledExpansion,
)
