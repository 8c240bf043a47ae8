/*
 * Long monoid whose create builds another LongMonoid from a value and operation.
 */
package com.intellij.charts.dataframe.aggregation

class LongMonoid(value: Long, op: (Long, Long) -> Long) : AbstractMonoid<Long>(value, op) {
  override fun create(value: Long, op: (Long, Long) -> Long): Monoid<Long> =
    LongMonoid(value, op)
}
