/*
 * Numeric column of nullable Ints typed as IntegerType; cells widen to Double, nulls are skipped
 * in the range and sort as Int.MIN_VALUE, and the range is computed once and then cached.
 */
package com.intellij.charts.dataframe.columns

import kotlin.ranges.ClosedRange

class IntColumn(name: String, data: List<Int?>) :
  Column<Int>(name, data) {
  override val type: Type<Int>
    get() = IntegerType
  override val isNumerical: Boolean = true

  override fun isNotNull(index: Int): Boolean {
    return data[index] != null
  }

  override fun isNull(index: Int): Boolean {
    return data[index] == null
  }

  override fun getDouble(index: Int): Double? {
    return data[index]?.toDouble()
  }

  /**
   * A null ties with a real Int.MIN_VALUE cell, so their relative order is left to the sort.
   */
  override fun getComparator(descendant: Boolean): Comparator<Int> {
    return if (descendant) Comparator { i1: Int, i2: Int ->
      (get(i2)
        ?: Int.MIN_VALUE)
        .compareTo(
          (get(i1)
            ?: Int.MIN_VALUE))
    } else Comparator { i1: Int, i2: Int ->
      (get(i1)
        ?: Int.MIN_VALUE)
        .compareTo(
          (get(i2)
            ?: Int.MIN_VALUE))
    }
  }

  private var lazyRange: ClosedRange<Double>? = null
  override fun getRange(): ClosedRange<Double> {
    return lazyRange ?: run {
      // Min and max are kept as Int and widened at the end, e.g. [4, null, -2] gives -2.0..4.0; no
      // non-null cells leave an empty range.
      var min = Int.MAX_VALUE
      var max = Int.MIN_VALUE
      for (i in data.indices) {
        val d = data[i]
        if (d != null) {
          min = if (min > d) d else min
          max = if (max < d) d else max
        }
      }
      val range = min.toDouble()..max.toDouble()
      lazyRange = range
      range
    }
  }

  override operator fun iterator(): kotlin.collections.Iterator<Int?> {
    return data.iterator()
  }
}
