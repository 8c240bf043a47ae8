/*
 * Registers declared table columns through a scope, copies each declaration's width limits onto a
 * Swing table's columns, and ends any cell edit in progress.
 */
package org.jetbrains.compose.swing.components.selection

import java.util.Comparator

import javax.swing.JTable

import androidx.compose.runtime.Composable

@PublishedApi
internal const val COLUMN_MIN_WIDTH = 15

@PublishedApi
internal const val COLUMN_MAX_WIDTH = Int.MAX_VALUE

@Suppress("UNCHECKED_CAST")
inline fun <R, reified V: Any?> TableScope<R>.column(
    header: String, isEditable: Boolean = false,
    noinline isCellEditable: ((R, Int) -> Boolean)? = null,
    isSortable: Boolean = true,
    comparator: Comparator<Any>? = null,
    minWidth: Int = COLUMN_MIN_WIDTH, maxWidth: Int = COLUMN_MAX_WIDTH,
    noinline onCellEdit: (R, Int, V) -> Unit = { _, _, _ -> },
    noinline cellContent: (@Composable TableCellScope.(R) -> Unit)? = null,
    noinline value: R.() -> V
) {
    // The reified V supplies the column class, and onCellEdit is cast unchecked, so values passed
    // to it must really be V.
    column(header, V::class.java, isEditable, isCellEditable, isSortable, comparator,
        minWidth, maxWidth,
        onCellEdit as (R, Int, Any?) -> Unit, cellContent, value)
}

/**
 * Requires the scope to be a TableScopeImpl; any other implementation fails with
 * ClassCastException.
 */
fun <R> TableScope<R>.column(
    header: String, columnClass: Class<*>, isEditable: Boolean = false,
    isCellEditable: ((R, Int) -> Boolean)? = null,
    isSortable: Boolean = true,
    comparator: Comparator<Any>? = null,
    minWidth: Int = COLUMN_MIN_WIDTH, maxWidth: Int = COLUMN_MAX_WIDTH,
    onCellEdit: (R, Int, Any?) -> Unit = { _, _, _ -> },
    cellContent: (@Composable TableCellScope.(R) -> Unit)? = null,
    value: R.() -> Any?
) {
    (this as TableScopeImpl<R>).addColumn(
        header, columnClass, isEditable, isCellEditable,
        isSortable, comparator, minWidth, maxWidth,
        onCellEdit, cellContent, value)
}

internal fun <R> JTable.applyDeclaredColumnWidths(columns: List<ColumnDeclaration<R>>) {
    val columnCount = columnModel.columnCount
    // Walks view positions but looks declarations up by modelIndex, so reordered columns keep
    // their own limits; columns beyond the list are skipped.
    for (position in 0 until columnCount) {
        val column = columnModel.getColumn(position)
        val declaration = columns.getOrNull(column.modelIndex) ?: continue
        // Min is lowered before max is set because Swing clamps a new max up to the current min:
        // from min 15, declared 10..12 would otherwise leave max at 15.
        if (declaration.minWidth <= column.minWidth) {
            column.minWidth = declaration.minWidth
            column.maxWidth = declaration.maxWidth
        } else {
            column.maxWidth = declaration.maxWidth
            column.minWidth = declaration.minWidth
        }
    }
}

internal fun JTable.endEdit() {
    // Cancelling discards the pending value instead of committing it; removeEditor then runs only
    // if an editor is still open.
    cellEditor?.cancelCellEditing()
    if (isEditing) {
        removeEditor()
    }
}
