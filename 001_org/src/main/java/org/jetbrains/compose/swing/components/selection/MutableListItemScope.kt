/*
 * Keeps a list cell's index, selection and focus in Compose state, so reassigning any of them
 * recomposes readers.
 */
package org.jetbrains.compose.swing.components.selection

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

internal class MutableListItemScope : ListItemScope {
    /**
     * Starts at -1 until a caller first assigns it.
     */
    override var index by mutableIntStateOf(-1)
    override var isSelected by mutableStateOf(false)
    override var cellHasFocus by mutableStateOf(false)
}
