package org.jetbrains.compose.swing.components.selection

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCompositionContext
import org.jetbrains.compose.swing.modifier.SwingModifier

@Composable
private fun <R> TableCell(rowState: State<R>, scope: TableCellScope, cellContent: State<(@Composable TableCellScope.(R) -> Unit)?>) {
    // Nothing is rendered while no content is set for the cell
    val content = cellContent.value ?: return
    // Reading the row state here means a row change recomposes only this cell.
    val row = rowState.value
    content.invoke(scope, row)
}

fun SwingModifier.composableColumnCells(cellCompositions: TableCellCompositions<*>): SwingModifier {
    return then(ColumnCellsElement(cellCompositions))
}

/**
 * Remembers the cell compositions for the given columns. They are created in the current composition context
 * and disposed when they leave the composition. The result is meant to be passed to [composableColumnCells]:
 *
 * ```
 * SwingModifier.composableColumnCells(rememberTableCellCompositions(...))
 * ```
 */
@Composable
fun <R> rememberTableCellCompositions(columns: List<ColumnDeclaration<R>>, rowAt: (Int) -> R): TableCellCompositions<R> {
    val parentContext = rememberCompositionContext()
    // A new parent composition context yields a fresh compositions object, because the old one was
    // created in the previous context.
    val cellCompositions = remember(parentContext) { TableCellCompositions(parentContext, rowAt) }
    // Runs on every recomposition, so the latest column list is handed over even though the
    // compositions object itself is kept.
    cellCompositions.adopt(columns)
    // Keyed on the compositions object, so dispose runs when it leaves the composition or when a
    // new parent context makes remember build a new one, and the old one is released.
    DisposableEffect(cellCompositions) {
        onDispose { cellCompositions.dispose() }
    }

    return cellCompositions
}
