package org.jetbrains.compose.swing.components

import javax.swing.AbstractSpinnerModel

/**
 * A spinner model backed by a [List]. Value is the object at the
 * current index in the list, or null if there is none.
 */
internal class ListSpinnerModel<T>(items: List<T>) : AbstractSpinnerModel() {
    private var index = 0
    var items: List<T> = items
        set(value) {
            field = value
            // Replacing the list always resets to the first item and notifies, even when the old
            // index would still be in range.
            index = 0
            fireStateChanged()
        }

    override fun getValue(): Any? = items.getOrNull(index)

    override fun setValue(value: Any?) {
        // An empty model accepts null as its only value; any other value absent from the list
        // throws.
        if (items.isEmpty() && value == null) return
        val newIndex = items.indexOfFirst { it == value }
        if (newIndex < 0) {
            throw IllegalArgumentException("\"$value\" is not one of the spinner's items")
        }
        if (newIndex != index) {
            index = newIndex
            fireStateChanged()
        }
    }

    /**
     * Past either end these return null, so the spinner stops instead of wrapping.
     */
    override fun getNextValue(): Any? = items.getOrNull(index + 1)

    override fun getPreviousValue(): Any? = items.getOrNull(index - 1)

    // Searches from the current index, wrapping around, for an item whose text starts with the prefix.
    fun findNextMatch(prefix: String): Any? {
        var candidate = index
        // Visits each item once, starting at the current one, e.g. index 2 of 4 checks 2, 3, 0, 1;
        // an empty list returns null.
        repeat(items.size) {
            val item = items[candidate]
            if (item != null && item.toString().startsWith(prefix)) return item
            candidate = (candidate + 1) % items.size
        }
        return null
    }
}
