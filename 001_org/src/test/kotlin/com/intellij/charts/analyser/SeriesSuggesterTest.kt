/*
 * Checks which series SeriesSuggester proposes for small tables of known shapes: stock columns, a
 * category with numbers, an ordered numerical column, many unordered points and a single row.
 * Expected settings are built with col, so each check compares whole lists against getSuggestions
 * or getSingleSuggestion, including order, modifiers and column indexes.
 */
package com.intellij.charts.analyser

import com.intellij.charts.dataframe.DataFrameImpl
import com.intellij.charts.dataframe.columns.Column
import com.intellij.charts.dataframe.columns.ColumnId
import com.intellij.charts.dataframe.columns.DoubleColumn
import com.intellij.charts.dataframe.columns.IntColumn
import com.intellij.charts.dataframe.columns.StringColumn
import com.intellij.charts.settings.data.BarSeriesSettings
import com.intellij.charts.settings.data.ColumnModifier.Group
import com.intellij.charts.settings.data.ColumnModifier.GroupAndSort
import com.intellij.charts.settings.data.ColumnModifier.Mean
import com.intellij.charts.settings.data.ColumnModifier.None
import com.intellij.charts.settings.data.ColumnSettings
import com.intellij.charts.settings.data.LineSeriesSettings
import com.intellij.charts.settings.data.PieSeriesSettings
import com.intellij.charts.settings.data.ScatterSeriesSettings
import com.intellij.charts.settings.data.StockSeriesSettings
import kotlin.test.Test
import kotlin.test.assertEquals

class SeriesSuggesterTest {
    private fun frame(vararg columns: Column<*>) = DataFrameImpl(columns.toMutableList())
    /**
     * None is the default, as the stock columns and the pie's year column expect.
     */
    private fun col(name: String, index: Int, modifier: com.intellij.charts.settings.data.ColumnModifier = None) =
        ColumnSettings(ColumnId(name, index), modifier)

    @Test
    fun `each checker suggests its series for a table of its shape`() {
        val stock = frame(
            StringColumn("day", listOf("mon", "tue", "wed")), DoubleColumn("Open", listOf(1.0, 2.0, 3.0)),
            DoubleColumn("close", listOf(2.0, 3.0, 1.0)), DoubleColumn("high", listOf(3.0, 4.0, 3.5)), DoubleColumn("low", listOf(0.5, 1.0, 0.8)),
        )
        // Columns for open, close, high and low fill their slots ("Open" with a capital letter as
        // well), keyed by the string day column.
        assertEquals(
            listOf(StockSeriesSettings(listOf(col("day", 0)), openValues = col("Open", 1), closeValues = col("close", 2), highValues = col("high", 3), lowValues = col("low", 4))),
            SeriesSuggester.getSingleSuggestion(stock),
        )

        val sales = frame(StringColumn("city", listOf("b", "a", "b")), IntColumn("units", listOf(5, 1, 9)))
        // Bars group the city keys, while line and pie group and sort them; values are the mean of
        // units per city, so b averages 5 and 9 to 7.
        assertEquals(
            listOf(
                BarSeriesSettings(keys = listOf(col("city", 0, Group)), values = listOf(col("units", 1, Mean))),
                LineSeriesSettings(keys = listOf(col("city", 0, GroupAndSort)), values = listOf(col("units", 1, Mean))),
                PieSeriesSettings(values = listOf(col("units", 1, Mean)), keys = listOf(col("city", 0, GroupAndSort))),
            ),
            SeriesSuggester.getSuggestions(sales),
        )

        // An ordered numerical column becomes the line's x; the widest spread is the y.
        val years = frame(IntColumn("year", listOf(2001, 2002, 2003, 2004)), DoubleColumn("temp", listOf(9.0, -4.0, 12.0, 1.0)))
        // Line and scatter both take year as sorted keys and the mean of temp; the pie uses year
        // alone, with no keys and no modifier.
        assertEquals(
            listOf(
                LineSeriesSettings(keys = listOf(col("year", 0, GroupAndSort)), values = listOf(col("temp", 1, Mean))),
                ScatterSeriesSettings(keys = listOf(col("year", 0, GroupAndSort)), values = listOf(col("temp", 1, Mean))),
                PieSeriesSettings(values = listOf(col("year", 0))),
            ),
            SeriesSuggester.getSuggestions(years),
        )

        // More than 20 rows leave only the scatter of two unordered numerical columns.
        val points = frame(DoubleColumn("a", List(25) { (it * 7 % 25).toDouble() }), DoubleColumn("b", List(25) { (it * 3 % 25) * 2.0 }))
        // The two columns are permutations of 0 to 24 and of the even numbers 0 to 48, so neither
        // is ordered; the only suggestion keys on a and takes the mean of b.
        assertEquals(listOf(ScatterSeriesSettings(keys = listOf(col("a", 0, GroupAndSort)), values = listOf(col("b", 1, Mean)))), SeriesSuggester.getSuggestions(points))

        // A one-row table yields an empty list.
        assertEquals(emptyList(), SeriesSuggester.getSuggestions(frame(IntColumn("one", listOf(1)), StringColumn("row", listOf("x")))))
    }
}
