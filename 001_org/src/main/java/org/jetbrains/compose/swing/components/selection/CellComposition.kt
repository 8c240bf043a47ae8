package org.jetbrains.compose.swing.components.selection

/**
 * Maps a row index to the model's row via [ColumnsTableModel.rowAt].
 */
class CellComposition(private val model: ColumnsTableModel) : (Int) -> Any? {
    /**
     * The index is passed through unchanged; no view-to-model conversion happens here.
     */
    override fun invoke(index: Int): Any? = model.rowAt(index)
}
