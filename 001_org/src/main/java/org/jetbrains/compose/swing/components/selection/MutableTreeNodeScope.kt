/*
 * Keeps a tree node's row and its selection, expansion, leaf and focus flags in Compose state;
 * reassigning any of them recomposes readers.
 */
package org.jetbrains.compose.swing.components.selection

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

internal class MutableTreeNodeScope : TreeNodeScope {
    /**
     * Starts at -1, while every flag starts false.
     */
    override var row by mutableIntStateOf(-1)
    override var isSelected by mutableStateOf(false)
    override var isExpanded by mutableStateOf(false)
    override var isLeaf by mutableStateOf(false)
    override var hasFocus by mutableStateOf(false)
}
