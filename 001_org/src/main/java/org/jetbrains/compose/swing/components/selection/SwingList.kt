/*
 * Two JList entry points, one over a plain list of items and one over a caller's ListModel, that
 * share the same wiring. Each uses a mirror of ListState.selectedIndices and a listener that
 * writes the user's selection into the state before calling the caller's listener. Each also
 * builds a modifier that binds the state, adds an optional composing renderer and routes selection
 * events through the mirror. The node itself is built by ListBoxItemsImpl or ListBoxModelImpl with
 * the same arguments.
 */
package org.jetbrains.compose.swing.components.selection

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import javax.swing.JList
import javax.swing.ListModel
import javax.swing.ListSelectionModel
import javax.swing.event.ListSelectionListener
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.listener.listSelectionListener
import org.jetbrains.compose.swing.node.rememberMirrorState

/**
 * A [JList] of [items], each shown by [itemContent] (or as Swing shows it, when null). The rows
 * selected are [ListState.selectedIndices] of [state]: a selection the user makes is written
 * there and reported to [listSelectionListener], and one the caller writes there shows.
 */
@Composable
fun <T : Any> SwingList(
    items: List<T>,
    modifier: SwingModifier = SwingModifier,
    state: ListState = rememberListState(),
    selectionMode: Int = ListSelectionModel.MULTIPLE_INTERVAL_SELECTION,
    visibleRowCount: Int = 8,
    layoutOrientation: Int = JList.VERTICAL,
    listSelectionListener: ListSelectionListener? = null,
    itemContent: (@Composable ListItemScope.(T) -> Unit)? = null,
) {
    val mirror = rememberMirrorState(state.selectedIndices)
    val listener = rememberStateListener(state, listSelectionListener)
    ListBoxItemsImpl(
        items, listModifier(modifier, state, mirror, listener, itemContent?.let { rememberListItemRenderer(null, it) }),
        selectionMode, visibleRowCount, layoutOrientation, mirror, state.selectedIndices, listener,
    )
}

/** Like the other [SwingList], over a [model] of the caller's. */
@Composable
fun <T : Any> SwingList(
    model: ListModel<T>,
    modifier: SwingModifier = SwingModifier,
    state: ListState = rememberListState(),
    selectionMode: Int = ListSelectionModel.MULTIPLE_INTERVAL_SELECTION,
    visibleRowCount: Int = 8,
    layoutOrientation: Int = JList.VERTICAL,
    listSelectionListener: ListSelectionListener? = null,
    itemContent: (@Composable ListItemScope.(T) -> Unit)? = null,
) {
    val mirror = rememberMirrorState(state.selectedIndices)
    val listener = rememberStateListener(state, listSelectionListener)
    // Casting to ListModel<Any?> lets this overload hand the caller's model to the same untyped
    // node as the item-list overload.
    @Suppress("UNCHECKED_CAST")
    ListBoxModelImpl(
        model as ListModel<Any?>, listModifier(modifier, state, mirror, listener, itemContent?.let { rememberListItemRenderer(null, it) }),
        selectionMode, visibleRowCount, layoutOrientation, mirror, state.selectedIndices, listener,
    )
}

/** Writes the user's selection to [state], then tells [listener]. */
@Composable
private fun rememberStateListener(state: ListState, listener: ListSelectionListener?): ListSelectionListener =
    remember(state, listener) {
        // Remembered per state and caller listener, so recompositions reuse one listener instance
        // instead of handing the modifier a new one each time.
        ListSelectionListener { event ->
            if (!event.valueIsAdjusting) state.selectedIndices = (event.source as JList<*>).selectedIndices.toSet()
            listener?.valueChanged(event)
        }
    }

/**
 * The caller's modifier comes first. The state binding, the renderer and the mirror-wrapped
 * selection listener are appended after it.
 */
private fun listModifier(
    modifier: SwingModifier,
    state: ListState,
    mirror: org.jetbrains.compose.swing.node.MirrorState<Set<Int>>,
    listener: ListSelectionListener,
    renderer: javax.swing.ListCellRenderer<*>?,
): SwingModifier = modifier
    .listStateBinding(state)
    .declaredListItemRenderer(renderer)
    .listSelectionListener<JList<*>>(SelectionListener(mirror, listener))
