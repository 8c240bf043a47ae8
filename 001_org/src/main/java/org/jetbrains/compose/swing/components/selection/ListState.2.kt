package org.jetbrains.compose.swing.components.selection

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateSetOf
import androidx.compose.runtime.remember
import javax.swing.JList
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.binding

/**
 * Creates a [ListState] that is remembered across compositions.
 * To get the list of selected indices, use [ListState.selectedIndices]
 *
 * @param initialSelectedIndices set of initially selected indices
 * @return list state that can be passed into [listStateBinding]
 */
@Composable
fun rememberListState(initialSelectedIndices: Set<Int> = emptySet()) =
    remember { ListState(initialSelectedIndices) }

/**
 * State for multi-selection JList
 */
class ListState(initialSelectedIndices: Set<Int> = emptySet()) {
    /**
     * Copies the initial indices into snapshot state, so later changes to the caller's set are not
     * seen and selection changes trigger recomposition.
     */
    private val _selectedIndices = mutableStateSetOf<Int>().apply {
        initialSelectedIndices.forEach { add(it) }
    }
    /**
     * Exposed as a read-only Set view of the same state set, so reads track changes.
     */
    val selectedIndices: Set<Int> = _selectedIndices

    private var list: JList<*>? = null

    internal fun bind(list: JList<*>) {
        this.list = list
    }

    /**
     * Only clears the link when the list being released is the one currently bound, so a newer
     * list bound before the old one's unbind runs stays attached.
     */
    internal fun unbind(previous: JList<*>) {
        if (list == previous) {
            list = null
        }
    }
}

/**
 * Binds the [JList] [ListState] to the swing modifier,
 * making the composable "listState" property
 */
fun SwingModifier.listStateBinding(state: ListState): SwingModifier =
    binding(JList::class.java, "listState", state, ListState::bind, ListState::unbind)
