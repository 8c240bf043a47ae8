/*
 * Numeric column of nullable Doubles typed as RealType; nulls are skipped when computing the range
 * and sort as negative infinity, and the range is scanned once and then cached.
 */
package com.intellij.charts.dataframe.columns

import kotlin.ranges.ClosedRange

class DoubleColumn(name: String, data: List<Double?>) :
  Column<Double>(name, data) {
  override val type: Type<Double>
    get() = RealType
  override val isNumerical: Boolean = true

  override fun isNotNull(index: Int): Boolean {
    return data[index] != null
  }

  override fun isNull(index: Int): Boolean {
    return data[index] == null
  }

  override fun getDouble(index: Int): Double? {
    return data[index]
  }

  override fun getComparator(descendant: Boolean): Comparator<Int> {
    // Descending order swaps the compared indices; nulls compare as negative infinity, so they come
    // first ascending and last descending.
    return if (descendant) Comparator { i1: Int, i2: Int ->
      (get(i2)
        ?: Double.NEGATIVE_INFINITY)
        .compareTo(
          (get(i1)
            ?: Double.NEGATIVE_INFINITY))
    } else Comparator { i1: Int, i2: Int ->
      (get(i1)
        ?: Double.NEGATIVE_INFINITY)
        .compareTo(
          (get(i2)
            ?: Double.NEGATIVE_INFINITY))
    }
  }

  /**
   * Filled on the first getRange call and returned as is afterwards.
   */
  private var lazyRange: ClosedRange<Double>? = null
  override fun getRange(): ClosedRange<Double> {
    return lazyRange ?: run {
      // Starting at the extremes lets the first non-null value set both ends; with no non-null
      // values the result stays MAX_VALUE..-MAX_VALUE, an empty range.
      var min = Double.MAX_VALUE
      var max = -Double.MAX_VALUE
      for (i in data.indices) {
        val d = data[i]
        if (d != null) {
          // NaN fails both comparisons, so it never enters the range; e.g. [3.0, null, NaN, -1.5]
          // gives -1.5..3.0.
          min = if (min > d) d else min
          max = if (max < d) d else max
        }
      }
      val range = min..max
      lazyRange = range
      range
    }
  }

  override operator fun iterator(): kotlin.collections.Iterator<Double?> {
    return data.iterator()
  }
}
