/*
 * Carries a data frame together with one x column, a list of y columns, and the settings for each
 * column.
 */
package com.intellij.charts.core.utils

import com.intellij.charts.dataframe.DataFrame
import com.intellij.charts.dataframe.columns.Column
import com.intellij.charts.settings.data.ColumnSettings

internal data class GroupingResult(
  val dataFrame: DataFrame,
  val xColumn: Column<*>,
  val xColumnSettings: ColumnSettings,
  val yColumns: List<Column<*>>,
  val yColumnsSettings: List<ColumnSettings>,
)
