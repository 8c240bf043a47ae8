/*
 * Pairs a column name with the column type inferred for it.
 */
package com.intellij.charts.dataframe.analyzing

import com.intellij.charts.dataframe.columns.TableColumnType

data class CsvField(val name: String, val type: TableColumnType)
