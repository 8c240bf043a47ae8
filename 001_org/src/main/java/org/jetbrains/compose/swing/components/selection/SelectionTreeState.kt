package org.jetbrains.compose.swing.components.selection

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import javax.swing.JTree

import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.binding

/**
 * The initial paths are used only on first composition; later argument changes are ignored because
 * the state is remembered.
 */
@Composable
fun rememberTreeState(
    initialSelectedPaths: Set<List<Int>> = emptySet(),
    initialExpandedPaths: Set<List<Int>> = emptySet(),
): TreeState = remember { TreeState(initialSelectedPaths, initialExpandedPaths) }

/**
 * Binds the given tree state to the tree.
 *
 * @param state The tree state holder created with [rememberTreeState].
 */
fun SwingModifier.treeStateBinding(state: TreeState) =
    binding(JTree::class.java, "treeState", state, TreeState::bind, TreeState::unbind)
