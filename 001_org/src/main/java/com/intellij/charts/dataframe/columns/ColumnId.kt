/*
 * Column key of name and index; hashes by index, prints as name.
 */
package com.intellij.charts.dataframe.columns

data class ColumnId(val name: String, val index: Int) {
    override fun hashCode(): Int {
        return index
    }

    override fun toString(): String {
        return name
    }
}
