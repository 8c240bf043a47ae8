// Stand-in for the host's data grid to charts DataFrame conversion: a column of whole numbers
// becomes an integer column, one of numbers a real column, any other a string column.
package com.intellij.grid.charts.impl

import com.intellij.charts.dataframe.DataFrame
import com.intellij.charts.dataframe.DataFrameImpl
import com.intellij.charts.dataframe.columns.Column
import com.intellij.charts.dataframe.columns.DoubleColumn
import com.intellij.charts.dataframe.columns.IntColumn
import com.intellij.charts.dataframe.columns.StringColumn
import com.intellij.database.datagrid.DataGrid

object DataGridConversionUtil {
    /** Null for a grid without columns. */
    fun getDataFrameFromDataGrid(grid: DataGrid): DataFrame? {
        if (grid.columnNames.isEmpty()) return null
        val columns = grid.columnNames.mapIndexedTo(mutableListOf<Column<*>>()) { i, name ->
            val values = grid.rows.map { it.getOrNull(i) }
            val present = values.filterNotNull()
            when {
                present.all { it is Int || it is Short || it is Byte } -> IntColumn(name, values.map { (it as Number?)?.toInt() })
                present.all { it is Number } -> DoubleColumn(name, values.map { (it as Number?)?.toDouble() })
                else -> StringColumn(name, values.map { it?.toString() })
            }
        }
        return DataFrameImpl(columns)
    }
}
