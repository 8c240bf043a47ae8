/*
 * Keeps one composing renderer per model column and attaches those renderers to a JTable's
 * columns. As column declarations change, renderers are reused, created or disposed. Call adopt
 * before install so the list has a slot for each model column. Dispose releases every renderer and
 * empties the list.
 */
package org.jetbrains.compose.swing.components.selection

import androidx.compose.runtime.CompositionContext
import androidx.compose.runtime.internal.StabilityInferred
import javax.swing.JTable

/**
 * All the compositions used for rendering individual cells.
 */
internal class TableCellCompositions<R: Any>(
    private val parentContext: CompositionContext,
    private val rowAt: (Int) -> R?,
) {
    /**
     * Indexed by model column; an entry is null where that column declares no cell content.
     */
    private val perColumn = mutableListOf<ComposingTableCellRenderer<R>?>()

    fun adopt(columns: List<ColumnDeclaration<R>>) {

        // Disposes renderers past the new column count before trimming, so none leak; going from 5
        // columns to 3 disposes slots 3 and 4.
        for (col in columns.size..<perColumn.size) {
            perColumn[col]?.dispose()
        }
        if (perColumn.size > columns.size) {
            perColumn.subList(columns.size, perColumn.size).clear()
        }

        // Pads with nulls so the indexed writes below stay in range.
        while (perColumn.size < columns.size) {
            perColumn.add(null)
        }

        columns.forEachIndexed { index, column ->
            val body = column.cellContent
            if (body == null) {
                perColumn[index]?.dispose()
                perColumn[index] = null
            } else {
                (perColumn[index] ?: ComposingTableCellRenderer(parentContext, rowAt)).also { perColumn[index] = it }.adopt(body)
            }
        }
    }
    fun install(
        table: JTable
    ) {
        for (col in 0 until table.columnModel.columnCount) {
            val column = table.columnModel.getColumn(col)
            val modelCol = column.modelIndex
            // A view column whose model index has no slot keeps its current renderer.
            if (modelCol >= perColumn.size) continue
            if (column.cellRenderer != perColumn[modelCol]) {
                column.cellRenderer = perColumn[modelCol]
            }
        }
    }
    fun uninstall(
        table: JTable
    ) {
        // Clears the renderer on every column, including ones install never set.
        for (col in 0 until table.columnModel.columnCount) {
            val column = table.columnModel.getColumn(col)
            if (column.cellRenderer != null) {
                column.cellRenderer = null
            }
        }
    }
    fun dispose() {
        perColumn.forEach { it?.dispose() }
        perColumn.clear()
    }
}
