package org.jetbrains.compose.swing.components.selection

/**
 * Runs [swapInDeclaredContent] with the sort order preserved, inside a
 * wrapper that preserves the selection.
 */
class TableRowsRefresh(
    private val preservingSelection: (() -> Unit) -> Unit,
    private val preservingSortOrder: (() -> Unit) -> Unit,
    private val swapInDeclaredContent: () -> Unit
) : () -> Unit {
    /**
     * The order is fixed: selection is the outermost wrapper, so it is restored only after the
     * sort order has been put back.
     */
    override fun invoke() = preservingSelection {
        preservingSortOrder(swapInDeclaredContent)
    }
}
