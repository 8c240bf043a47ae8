package org.jetbrains.compose.swing.components.selection

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.annotation.RememberInComposition
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import javax.swing.JList
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.binding

/**
 * Holds the state for a [SwingList].
 *
 * @property itemCount The number of items in the current Model.
 * @property shownSelectedIndices The set of indices that are currently reported as selected by the underlying
 *  [javax.swing.JList]. This has the same content as [selectedIndices] just more live.
 */
@Stable
public class ListState @RememberInComposition public constructor(
    initialSelectedIndices: Set<Int> = emptySet()
) {
    /**
     * The current state of the selected indices.
     * Writing to this allows for selecting indices on the list.
     *
     * **Note:** Updating this to a new set of indices when the data model changes has the risk of selecting the wrong
     *  data if the data has changed. This requires callers to be sure that their indices are still correct.
     */
    public var selectedIndices: Set<Int> by mutableStateOf(initialSelectedIndices)

    /**
     * The current bound target that this state is attached to.
     */
    private var target: JList<*>? = null

    /**
     * Zero while unbound.
     */
    public val itemCount: Int get() = target?.model?.size ?: 0
    /**
     * Read from the bound JList on each access, so it can run ahead of selectedIndices; empty
     * while unbound.
     */
    public val shownSelectedIndices: Set<Int> get() = target?.selectedIndices?.toSet() ?: emptySet()

    /**
     * Scroll the list to show the item at [index].
     * If [index] is outside the range of the list, nothing happens.
     * @return `true` if the index was valid and was able to be revealed.
     */
    public fun revealIndex(index: Int): Boolean {
        // An unbound state reveals nothing and reports false.
        val target = target ?: return false
        // Half-open range: for a size of 5, indices 0 to 4 are valid, and an empty list accepts
        // none.
        val isShowable = index in 0..<target.model.size
        if (isShowable) {
            target.ensureIndexIsVisible(index)
        }
        return isShowable
    }

    internal fun bind(list: JList<*>) {
        this.target = list
    }

    /**
     * Clears only when the same list is still bound, so a late unbind from an old list cannot drop
     * a newer binding.
     */
    internal fun unbind(list: JList<*>) {
        if (this.target == list) {
            this.target = null
        }
    }
}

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
 * Binds the [JList] [ListState] to the swing modifier,
 * making the composable "listState" property
 */
fun SwingModifier.listStateBinding(state: ListState): SwingModifier =
    binding(JList::class.java, "listState", state, ListState::bind, ListState::unbind)
