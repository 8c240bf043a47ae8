/*
 * Captures the mirrors, the declared selected and expanded paths and the selection listener. Each
 * invocation builds a new TreeDeclarations from them.
 */
package org.jetbrains.compose.swing.components.selection

import javax.swing.event.TreeSelectionListener

internal class TreeDeclarationsFactory(
    private val mirrors: TreeMirrors,
    private val selectedPaths: Set<List<Int>>,
    private val expandedPaths: Set<List<Int>>,
    private val treeSelectionListener: TreeSelectionListener
) : Function0<TreeDeclarations> {
    override fun invoke(): TreeDeclarations = TreeDeclarations(
        mirrors, selectedPaths, expandedPaths, treeSelectionListener
    )
}
