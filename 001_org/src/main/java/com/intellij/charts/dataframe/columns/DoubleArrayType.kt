/*
 * Singleton type shown as Array<Real>, building DoubleArrayColumn for whole arrays and
 * DoubleColumn for a single element list.
 */
package com.intellij.charts.dataframe.columns

object DoubleArrayType : ArrayColumnType<Double>("Real") {
  override fun createColumn(name: String, data: List<List<Double?>?>): Column<List<Double?>> {
    return DoubleArrayColumn(name, data)
  }

  override fun createDataColumnEncl(name: String, data: List<Double?>): Column<Double> {
    return DoubleColumn(name, data)
  }
}
