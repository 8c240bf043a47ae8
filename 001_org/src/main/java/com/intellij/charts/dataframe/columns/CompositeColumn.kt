/*
 * Column of rows that are lists of mixed values, built by CompositeType; every row counts as
 * non-null even if its list is null, and iteration walks the stored list directly.
 */
package com.intellij.charts.dataframe.columns

import kotlin.ranges.ClosedRange

class CompositeColumn(name: String, data: List<List<Any?>?>) :
    Column<List<Any?>>(name, data) {
    override val type: Type<List<Any?>>
        get() = CompositeType

    override fun isNotNull(index: Int): Boolean {
        return !isNull(index)
    }

    override fun isNull(index: Int): Boolean {
        return false
    }

    override fun getComparator(descendant: Boolean): Comparator<Int> {
        TODO("Not yet implemented")
    }

    override fun getDouble(index: Int): Double {
        TODO("Not yet implemented")
    }

    override fun getRange(): ClosedRange<Double> {
        // Range counts rows: 5 rows give 0.0..5.0.
        val b = 0.0 + size
        return 0.0..b
    }

    override operator fun iterator(): kotlin.collections.Iterator<List<Any?>?> {
        return data.iterator()
    }
}
