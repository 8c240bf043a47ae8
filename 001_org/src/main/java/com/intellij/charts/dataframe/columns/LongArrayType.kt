/*
 * Makes LongArrayColumn for whole rows of long lists and LongColumn for a single list of longs.
 */
package com.intellij.charts.dataframe.columns

internal object LongArrayType : ArrayColumnType<Long>("Long") {
  override fun createColumn(name: String, data: List<List<Long?>?>): Column<List<Long?>> {
    return LongArrayColumn(name, data)
  }

  override fun createDataColumnEncl(name: String, data: List<Long?>): Column<Long> {
    return LongColumn(name, data)
  }
}
