/*
 * Builds a Swing JList node whose selection mode, visible row count and layout orientation are
 * applied in an update block, with the items given as a plain list. ListBoxNode makes the JList
 * through the factory and, on update, applies the three settings, runs the caller's content step,
 * and then declares the selected indices against the mirror through getter and setter lambdas on
 * JList.selectedIndices. ListBoxItemsImpl is one caller; its content step copies the items into
 * the list's data inside installContent, passing the same mirror, declared indices and listener.
 */
@file:JvmMultifileClass
@file:JvmName("SelectionComponentsKt")

package org.jetbrains.compose.swing.components.selection

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisallowComposableCalls
import java.util.Vector
import javax.swing.JList
import javax.swing.event.ListSelectionListener
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.node.MirrorState
import org.jetbrains.compose.swing.node.SwingNode
import org.jetbrains.compose.swing.node.SwingNodeUpdater
import org.jetbrains.compose.swing.node.declare

/**
 * Hosts a [JList] whose selection mode, visible row count and layout orientation follow the given values.
 * [content] installs the list's data; the selected indices are mirrored through [mirror].
 */
@Composable
internal inline fun ListBoxNode(
    modifier: SwingModifier,
    selectionMode: Int,
    visibleRowCount: Int,
    layoutOrientation: Int,
    mirror: MirrorState<Set<Int>>,
    selectedIndices: Set<Int>,
    listSelectionListener: ListSelectionListener,
    crossinline content: @DisallowComposableCalls SwingNodeUpdater<JList<Any?>>.(mirror: MirrorState<Set<Int>>) -> Unit,
) {
    // The content step runs before declare, so the selected indices are written after the data is
    // in place; JList.setSelectedIndices ignores indices at or beyond the model size.
    SwingNode(
        factory = { JList<Any?>() },
        modifier = modifier,
        update = {
            set(selectionMode) { mode ->
                with(this) {
                    // The mode change is wrapped in narrowSelection with the mirror, declared
                    // indices and listener rather than assigned on its own.
                    narrowSelection(mirror, selectedIndices, listSelectionListener) {
                        this.selectionMode = mode
                    }
                }
            }
            set(visibleRowCount) { count ->
                with(this) {
                    applyVisibleRowCount(this, count)
                }
            }
            set(layoutOrientation) { orientation ->
                with(this) {
                    // JList accepts VERTICAL, VERTICAL_WRAP or HORIZONTAL_WRAP here and throws
                    // IllegalArgumentException for any other value.
                    this.layoutOrientation = orientation
                }
            }
            content(mirror)
            declare(
                selectedIndices,
                mirror,
                { (it as JList<*>).selectedIndices.toSet() },
                { list, indices -> (list as JList<*>).selectedIndices = indices.toIntArray() },
            )
        },
    )
}

/**
 * A list box showing [declaredItems]; the list data is replaced whenever the items change.
 */
@Composable
internal fun ListBoxItemsImpl(
    declaredItems: List<Any?>,
    modifier: SwingModifier,
    selectionMode: Int,
    visibleRowCount: Int,
    layoutOrientation: Int,
    mirror: MirrorState<Set<Int>>,
    selectedIndices: Set<Int>,
    listSelectionListener: ListSelectionListener,
) {
    // Supplies only the step that installs the items; the settings and selection syncing come from
    // ListBoxNode.
    ListBoxNode(
        modifier,
        selectionMode,
        visibleRowCount,
        layoutOrientation,
        mirror,
        selectedIndices,
        listSelectionListener,
    ) { mirror ->
        set(declaredItems) { newItems ->
            @Suppress("UNCHECKED_CAST")
            with(this) {
                // JList.setListData clears the current selection, so the swap runs inside
                // installContent with the mirror, declared indices and listener.
                installContent(mirror, selectedIndices, listSelectionListener) {
                    // The Vector copies the items, so later changes to the caller's list don't
                    // reach the JList.
                    setListData(Vector(newItems))
                }
            }
        }
    }
}
