/*
 * Wraps a value that combines with another through times, giving a new wrapper.
 */
package com.intellij.charts.dataframe.aggregation

interface Monoid<T> {
    val value: T
    operator fun times(other: T): Monoid<T>
}
