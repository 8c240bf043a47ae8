/*
 * Int form of DoubleMonoid: create keeps the results of times typed as IntMonoid.
 */
package com.intellij.charts.dataframe.aggregation

class IntMonoid(value: Int, op: (Int, Int) -> Int) : AbstractMonoid<Int>(value, op) {
    override fun create(value: Int, op: (Int, Int) -> Int): Monoid<Int> = IntMonoid(value, op)
}
