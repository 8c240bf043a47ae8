/*
 * Double form of AbstractMonoid: create keeps the results of times as DoubleMonoid with the same
 * op.
 */
package com.intellij.charts.dataframe.aggregation

class DoubleMonoid(value: Double, op: (Double, Double) -> Double) : AbstractMonoid<Double>(value, op) {
    override fun create(value: Double, op: (Double, Double) -> Double): Monoid<Double> = DoubleMonoid(value, op)
}
