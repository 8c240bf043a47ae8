/*
 * Holds nullable strings per row, treating both null and the literal text null as missing. Numeric
 * use falls back to the row position, and the comparators order row indices by string value.
 */
package com.intellij.charts.dataframe.columns

class StringColumn(name: String, data: List<String?>) : Column<String>(name, data) {
  override val type: Type<String>
    get() = StringType

  override fun isNotNull(index: Int): Boolean {
    return data[index] != null && data[index] != "null"
  }

  override fun isNull(index: Int): Boolean {
    return data[index] == null || data[index] == "null"
  }

  // The row index stands in for the numeric value
  override fun getDouble(index: Int): Double {
    return index.toDouble()
  }

  /**
   * Nulls returned by get sort before strings ascending and after them descending; two nulls are
   * equal.
   */
  override fun getComparator(descendant: Boolean): Comparator<Int> {
    return if (descendant) Comparator<Int> { i1, i2 ->
      val val1 = get(i1)
      val val2 = get(i2)
      if (val2 != null && val1 != null) {
        val2.compareTo(val1)
      } else if (val1 == null && val2 == null) {
        0
      } else if (val1 == null) {
        1
      } else {
        -1
      }
    }
    else Comparator<Int> { i1: Int, i2: Int ->
      val val1 = get(i1)
      val val2 = get(i2)
      if (val2 != null && val1 != null) {
        val1.compareTo(val2)
      } else if (val1 == null && val2 == null) {
        0
      } else if (val1 == null) {
        -1
      } else {
        1
      }
    }
  }

  /**
   * Matches getDouble: with 4 rows the indices are 0.0 to 3.0 and the range is 0.0..4.0.
   */
  override fun getRange(): ClosedRange<Double> = 0.0..size.toDouble()

  override operator fun iterator(): Iterator<String?> {
    return data.iterator()
  }
}
