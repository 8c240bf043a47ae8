/*
 * Selection callback that ignores the reported indices and does nothing.
 */
package org.jetbrains.compose.swing.components.selection

internal object EmptySelectionReport : (Set<Int>) -> Unit {
    override fun invoke(indices: Set<Int>) = Unit
}
