/*
 * Snapshot of a tree selection: its paths, their index paths and the lead path.
 */
package org.jetbrains.compose.swing.components.selection

import javax.swing.tree.TreePath

internal class HeldSelection(
    val nodes: Array<TreePath>,
    val indices: List<List<Int>>,
    val lead: TreePath?
)
