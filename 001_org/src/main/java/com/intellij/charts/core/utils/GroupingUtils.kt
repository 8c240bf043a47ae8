/*
 * Turns a data frame into chart input by sorting and grouping it by the x and group columns, then
 * building one x column and y columns aligned with it. The get function drives the flow. It groups
 * through the list form of getGroupedDataFrame, which sorts a copy first when a GroupAndSort
 * column is present. It then dedupes x values in first-seen order while recording each row's x
 * index. Y columns are aggregated through SeriesSettings and, when groups exist, split into one
 * series per group value. An aggregation that is not supported, or a length mismatch, logs a
 * warning and makes get return null.
 */
package com.intellij.charts.core.utils

import com.intellij.charts.dataframe.DataFrame
import com.intellij.charts.dataframe.DataFrameImpl
import com.intellij.charts.dataframe.columns.Column
import com.intellij.charts.dataframe.columns.ColumnId
import com.intellij.charts.dataframe.columns.StringColumn
import com.intellij.charts.settings.data.ColumnModifier
import com.intellij.charts.settings.data.ColumnSettings
import com.intellij.charts.settings.data.SeriesSettings
import com.intellij.openapi.diagnostic.Logger

internal object GroupingUtils {
    private val logger = Logger.getInstance(GroupingUtils::class.java)

    /**
     * Each column is rebuilt over a new mutable list, so sorting the copy works on lists separate
     * from the source frame's.
     */
    fun DataFrame.copy(): DataFrame =
        DataFrameImpl(columns.mapTo(mutableListOf()) { it.type.createDataColumn(it.name, it.toList().toMutableList()) })

    /**
     * Group groups the frame as it is, GroupAndSort sorts a copy before grouping, and any other
     * modifier returns the frame unchanged.
     */
    fun getGroupedDataFrame(column: ColumnSettings, dataFrame: DataFrame): DataFrame {
        return when (column.modifier) {
            ColumnModifier.Group -> dataFrame.groupBy(column.columnId)
            ColumnModifier.GroupAndSort -> dataFrame
                .copy()
                .also { it.sortBy(column.columnId) }
                .groupBy(column.columnId)
            else -> dataFrame
        }
    }

    /**
     * Only the first GroupAndSort column found sets the sort key, even when several columns carry
     * that modifier.
     */
    private fun getSortedIfNecessary(columns: List<ColumnSettings>, dataFrame: DataFrame): DataFrame {
        return columns.find { it.modifier == ColumnModifier.GroupAndSort }
            ?.let { column ->
                dataFrame
                    .copy()
                    .also { it.sortBy(column.columnId) }
            } ?: dataFrame
    }

    fun getGroupedDataFrame(columns: List<ColumnSettings>, dataFrame: DataFrame): DataFrame {
        return when {
            // A lone None column stays ungrouped, but two or more columns are grouped whatever
            // their modifiers are; an empty list falls through to the final branch.
            columns.size == 1 && columns.first().modifier == ColumnModifier.None -> dataFrame
            columns.size == 1 -> getSortedIfNecessary(columns, dataFrame).groupBy(columns.first().columnId)
            columns.size > 1 -> {
                getSortedIfNecessary(columns, dataFrame).groupBy(columns.map { it.columnId.name })
            }
            else -> dataFrame
        }
    }

    fun getJoinedColumn(columns: List<ColumnSettings>, dataFrame: DataFrame): StringColumn {
        // Columns keep the data frame's order, not the settings order: columns colA and colB with
        // values 3 and "a" give row "3.a" and name "colA.colB".
        val dfColumns = dataFrame.columns.filter { columns.any { column -> column.columnId.name == it.name } }
        val data = ArrayList<String>(dataFrame.rowsCount).apply {
            for (i in 0 until dataFrame.rowsCount) {
                val str = dfColumns.joinToString(separator = ".") { column -> column[i].toString() }
                add(str)
            }
        }
        return StringColumn(
            name = dfColumns.joinToString(separator = ".") { it.name },
            data = data
        )
    }

    fun get(
        dataFrame: DataFrame,
        x: List<ColumnSettings>,
        groups: List<ColumnSettings>,
        y: List<ColumnSettings>
    ): GroupingResult? {
        val df = getGroupedDataFrame(x + groups, dataFrame)
        // For each row of df, the index of its value in the resulting x column
        val dfIndexToXIndex = ArrayList<Int>(df.rowsCount)
        // In the first branch dfIndexToXIndex stays empty, which is only sound because that branch
        // implies no groups, so the series loop that reads it never runs.
        val xColumn = when {
            x.size == 1 && groups.isEmpty() -> df[x.first().columnId]
            else -> df.columns.filter { x.any { column -> it.name == column.columnId.name } }
                .let { xColumns ->
                    if (xColumns.size == 1) {
                        val column = xColumns.first()
                        val xValues = LinkedHashMap<Any?, Int>()
                        // Values A, B, A give x keys [A, B] and row indices [0, 1, 0].
                        repeat(df.rowsCount) { i -> dfIndexToXIndex.add(xValues.getOrPut(column[i]) { xValues.size }) }
                        column.type.createDataColumn(column.name, xValues.keys.toMutableList())
                    } else {
                        // Composite x values are compared as joined text, and indexOf on the
                        // linked set gives each value's first-insertion position.
                        val xValuesSet = linkedSetOf<String>()
                        repeat(df.rowsCount) { i ->
                            val xValue = xColumns.joinToString(separator = ".") { column -> column[i].toString() }
                            xValuesSet += xValue
                            dfIndexToXIndex.add(xValuesSet.indexOf(xValue))
                        }

                        StringColumn(
                            name = xColumns.joinToString(separator = ".") { it.name },
                            data = xValuesSet.toMutableList()
                        )
                    }
                }
        }
        // Every y setting is checked before any column is built, so a rejection never leaves
        // partial output.
        y.forEach {
            if (!SeriesSettings.columnAggregationSupported(it, df)) {
                logger.warn("Selected aggregation is not supported for ${it.columnId.name} column.")
                return null
            }
        }

        val yColumns = ArrayList<Column<*>>()
        val yColumnsSettings = ArrayList<ColumnSettings>()
        if (groups.isNotEmpty()) {
            for (yCol in y) {
                val yColumn = SeriesSettings.getAggregatedColumn(yCol, df)

                val seriesToData = HashMap<String, MutableList<Any?>>()
                repeat(df.rowsCount) { i ->
                    val seriesName =
                        groups.joinToString(separator = ".") { df[it.columnId].get(i).toString() } + "." + yColumn.name
                    val data = seriesToData.getOrPut(seriesName) {
                        // Prefilling with xColumn.size nulls lets rows be written by x index;
                        // slots no row reaches stay null, and a later row with the same series and
                        // x index overwrites an earlier one.
                        val arr = yColumn.type.createDataArray() as MutableList<Any?>
                        repeat(xColumn.size) { arr.add(null) }
                        arr
                    }
                    data[dfIndexToXIndex[i]] = yColumn.get(i)
                }

                // HashMap iteration order, not row order, decides the order of the series.
                seriesToData.forEach { (k, v) ->
                    val seriesColumn = yColumn.type.createColumn(k, v as MutableList<Nothing>)
                    if (xColumn.size != seriesColumn.size) {
                        logger.warn("Different column sizes x: ${xColumn.size} y: ${seriesColumn.size}")
                        return null
                    }

                    yColumns.add(seriesColumn)
                    // The same setting is added once per series, keeping yColumnsSettings
                    // index-aligned with yColumns.
                    yColumnsSettings.add(yCol)
                }
            }
        } else {
            for (yCol in y) {
                val yColumn = SeriesSettings.getAggregatedColumn(yCol, df)

                // With no groups, the aggregated column must already have one value per x entry.
                if (xColumn.size != yColumn.size) {
                    logger.warn("Different column sizes x: ${xColumn.size} y: ${yColumn.size}")
                    return null
                }

                yColumns.add(yColumn)
                yColumnsSettings.add(yCol)
            }
        }

        // The x settings are built from the resulting column's name, with modifier None.
        val xSettings = ColumnSettings(columnId = ColumnId(xColumn.name, index = -1), modifier = ColumnModifier.None)

        return GroupingResult(df, xColumn, xSettings, yColumns, yColumnsSettings)
    }
}
