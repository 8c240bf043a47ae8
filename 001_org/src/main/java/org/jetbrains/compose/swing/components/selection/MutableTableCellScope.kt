/*
 * Keeps a table cell's row, column, selection and focus in Compose state; reassigning any of them
 * recomposes readers.
 */
package org.jetbrains.compose.swing.components.selection

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

internal class MutableTableCellScope : TableCellScope {
    /**
     * Both indices start at -1 until assigned.
     */
    override var rowIndex by mutableIntStateOf(-1)
    override var columnIndex by mutableIntStateOf(-1)
    override var isSelected by mutableStateOf(false)
    override var hasFocus by mutableStateOf(false)
}
