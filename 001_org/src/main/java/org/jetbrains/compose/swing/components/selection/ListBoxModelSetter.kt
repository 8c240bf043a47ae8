/*
 * Feeds an existing ListModel to the shared ListBoxNode instead of a list of items. Its content
 * step assigns the model inside installContent with the same mirror, declared indices and
 * listener, and ListBoxNode then declares the selected indices after the model is set.
 */
@file:JvmMultifileClass
@file:JvmName("SelectionComponentsKt")

package org.jetbrains.compose.swing.components.selection

import androidx.compose.runtime.Composable
import javax.swing.JList
import javax.swing.ListModel
import javax.swing.event.ListSelectionListener
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.node.MirrorState

/**
 * A list box backed by [model]; the list's model is swapped whenever a different model is passed.
 */
@Composable
internal fun ListBoxModelImpl(
    model: ListModel<Any?>,
    modifier: SwingModifier,
    selectionMode: Int,
    visibleRowCount: Int,
    layoutOrientation: Int,
    mirror: MirrorState<Set<Int>>,
    selectedIndices: Set<Int>,
    listSelectionListener: ListSelectionListener,
) {
    ListBoxNode(
        modifier,
        selectionMode,
        visibleRowCount,
        layoutOrientation,
        mirror,
        selectedIndices,
        listSelectionListener,
    ) { mirror ->
        set(model) { newModel ->
            @Suppress("UNCHECKED_CAST")
            with(this) {
                // JList.setModel clears the selection, so the swap goes through installContent
                // like the item-based list.
                installContent(mirror, selectedIndices, listSelectionListener) {
                    // The caller's model is used as is, not copied, so changes made through it
                    // show in the list; a null model makes JList throw IllegalArgumentException.
                    this.model = newModel
                }
            }
        }
    }
}
