/*
 * Holds a nullable Long per row and exposes it as Double for numeric use, with a cached min–max
 * range and comparators that order row indices by value. Null entries are skipped when the range
 * is found and rank lowest when sorting.
 */
package com.intellij.charts.dataframe.columns

internal class LongColumn(name: String, data: List<Long?>) : Column<Long>(name, data) {
  override val type: Type<Long>
    get() = LongType

  override val isNumerical = true

  private var lazyRange: ClosedRange<Double>? = null

  override fun isNotNull(index: Int): Boolean {
    return data[index] != null
  }

  override fun isNull(index: Int): Boolean {
    return data[index] == null
  }

  // Computed on first access and cached afterwards
  override fun getRange(): ClosedRange<Double> {
      if (lazyRange != null) {
        return lazyRange!!
      }
      var min = Long.MAX_VALUE
      var max = Long.MIN_VALUE
      // Null entries are skipped, so [3, null, -2] gives the range -2.0..3.0.
      for (i in data.indices) {
        data[i]?.also { o ->
          if (min > o) {
            min = o
          }
          if (max < o) {
            max = o
          }
        }
      }
      lazyRange = min.toDouble()..max.toDouble()
      return lazyRange!!
    }

  override fun getDouble(index: Int): Double? {
    return data[index]?.toDouble()
  }

  override fun getComparator(descendant: Boolean): Comparator<Int> {
    // Both comparators order row indices, not values; null counts as Long.MIN_VALUE, so nulls come
    // first ascending and last descending, and tie with a real Long.MIN_VALUE.
    return if (descendant) Comparator<Int> { i1: Int, i2: Int ->
      (get(i2) ?: Long.MIN_VALUE)
        .compareTo(get(i1) ?: Long.MIN_VALUE)
    }
    else Comparator<Int> { i1, i2 ->
      (get(i1) ?: Long.MIN_VALUE)
        .compareTo(get(i2) ?: Long.MIN_VALUE)
    }
  }

  override operator fun iterator(): Iterator<Long?> {
    return data.iterator()
  }
}
