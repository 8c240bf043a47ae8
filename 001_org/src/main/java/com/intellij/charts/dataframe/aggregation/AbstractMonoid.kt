/*
 * times applies op to the held value and its argument, then wraps the result through create.
 */
package com.intellij.charts.dataframe.aggregation

abstract class AbstractMonoid<T>(override val value: T, val op: (T, T) -> T) : Monoid<T> {
    override fun times(other: T): Monoid<T> = create(op(value, other), op)
    protected abstract fun create(value: T, op: (T, T) -> T): Monoid<T>
}
