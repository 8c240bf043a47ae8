/*
 * Read-only column base: a name, a list of nullable values, and hooks for the type, null checks, a
 * Double view of each cell, a range and an index comparator.
 */
package com.intellij.charts.dataframe.columns

import kotlin.ranges.ClosedRange

abstract class Column<out T>(val name: String, protected val data: List<T?>) : Iterable<T?> {
    val size: Int = data.size

    abstract val type: Type<@UnsafeVariance T>
    open val isNumerical: Boolean = false

    abstract fun getRange(): ClosedRange<Double>

    fun toList(): List<T?> {
        return data
    }

    operator fun get(index: Int): T? {
        return data[index]
    }

    abstract fun isNotNull(index: Int): Boolean

    abstract fun isNull(index: Int): Boolean
    /**
     * Orders row indices by their cells, not the cells themselves.
     */
    abstract fun getComparator(descendant: Boolean): Comparator<Int>

    abstract fun getDouble(index: Int): Double?

    fun <T> cast(): Column<T> {
        // Unchecked: generics are erased, so a wrong T fails only when a value is used.
        return this as Column<T>
    }

    /**
     * Subclasses must override this; the base always throws.
     */
    override fun iterator(): Iterator<T?> {
        throw UnsupportedOperationException("Operation is not supported for read-only collection")
    }
}
