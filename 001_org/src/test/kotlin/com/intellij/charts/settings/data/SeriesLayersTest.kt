/*
 * Checks the plot layers that each series settings type builds from a small frame. layers() keeps
 * only the Layer items of getLetsPlotLayer(df, 0) and reduces each to its geom, its aesthetic
 * mapping and its data, so one assertion compares whole layers. Aggregated columns are named
 * "column (modifier)", and grouped series take the group value as a prefix. With shop as the
 * group, x gives mon 2, tue 1 and y gives mon 4, tue 3. Stacked areas give 6, 4 and then 6+8=14,
 * 4+7=11. A stream subtracts half of each total (14 and 11) from every band: 6−7=−1 and
 * 4−5.5=−1.5, then −1+8=7 and −1.5+7=5.5.
 */
package com.intellij.charts.settings.data

import com.intellij.charts.core.series.AreaSeries
import com.intellij.charts.dataframe.DataFrameImpl
import com.intellij.charts.dataframe.columns.ColumnId
import com.intellij.charts.dataframe.columns.DoubleColumn
import com.intellij.charts.dataframe.columns.IntColumn
import com.intellij.charts.dataframe.columns.StringColumn
import org.jetbrains.letsPlot.intern.Layer
import kotlin.test.Test
import kotlin.test.assertEquals

class SeriesLayersTest {
    /**
     * The rows are (tue, x, 1, 5.0), (mon, x, 2, 6.0), (tue, y, 3, 7.0) and (mon, y, 4, 8.0).
     * Grouped by day, low sums to mon 2+4=6 and tue 1+3=4. The maximum of high is mon 8.0 and tue
     * 7.0.
     */
    private val df = DataFrameImpl(mutableListOf(
        StringColumn("day", listOf("tue", "mon", "tue", "mon")),
        StringColumn("shop", listOf("x", "x", "y", "y")),
        IntColumn("low", listOf(1, 2, 3, 4)),
        DoubleColumn("high", listOf(5.0, 6.0, 7.0, 8.0)),
        DoubleColumn("open", listOf(2.0, 3.0, 4.0, 5.0)),
        DoubleColumn("close", listOf(3.0, 4.0, 5.0, 6.0)),
    ))
    /**
     * GroupAndSort on day makes every series keyed on it aggregate per day and order the x values.
     */
    private val day = ColumnSettings(ColumnId("day", 0), ColumnModifier.GroupAndSort)
    private val shop = ColumnSettings(ColumnId("shop", 1))
    private val low = ColumnSettings(ColumnId("low", 2))
    private val high = ColumnSettings(ColumnId("high", 3))
    private val lowSum = ColumnSettings(ColumnId("low", 2), ColumnModifier.Sum)
    private val highMax = ColumnSettings(ColumnId("high", 3), ColumnModifier.Max)

    /** Each layer as geom, its mapping and its data. */
    private fun layers(settings: SeriesSettings) =
        settings.getLetsPlotLayer(df, 0).filterIsInstance<Layer>().map { Triple(it.geom, it.mapping, it.data) }

    @Test
    fun `each series type gives layers over its columns`() {
        // The sorted key order, with mon first even though tue comes first in the rows.
        val days = listOf("mon", "tue")
        // showPoints adds a point layer after the line layer, over the same mapping and data.
        assertEquals(
            listOf(Triple("line", mapOf("x" to "day", "y" to "low (sum)"), mapOf("day" to days, "low (sum)" to listOf(6, 4))),
                Triple("point", mapOf("x" to "day", "y" to "low (sum)"), mapOf("day" to days, "low (sum)" to listOf(6, 4)))),
            layers(LineSeriesSettings(listOf(day), values = listOf(lowSum), showPoints = true)),
        )
        // With groups, one series per group over the shared x values.
        assertEquals(
            setOf(Triple("step", mapOf("x" to "day", "y" to "x.low (sum)"), mapOf("day" to days, "x.low (sum)" to listOf(2, 1))),
                Triple("step", mapOf("x" to "day", "y" to "y.low (sum)"), mapOf("day" to days, "y.low (sum)" to listOf(4, 3)))),
            layers(LineSeriesSettings(listOf(day), listOf(shop), listOf(lowSum), stepped = true)).toSet(),
        )
        // The bar layer holds both values in long form. day is repeated once per value, the ""
        // column holds each row's series label, and the y column gives the low sums and then the
        // high maxima: 6, 4, 8.0, 7.0. The label in the mapping capitalises the modifiers, while
        // the labels in the data are lower case.
        assertEquals(
            listOf(Triple("bar", mapOf("x" to "day", "y" to "low (Sum), high (Max)", "weight" to "low (Sum), high (Max)", "fill" to ""),
                mapOf("day" to days + days, "" to listOf("low (sum)", "low (sum)", "high (max)", "high (max)"), "low (Sum), high (Max)" to listOf(6, 4, 8.0, 7.0)))),
            layers(BarSeriesSettings(keys = listOf(day), values = listOf(lowSum, highMax))),
        )
        // Stacked areas: each layer adds its column to the one below.
        assertEquals(listOf(listOf(6.0, 4.0), listOf(14.0, 11.0)),
            layers(AreaSeriesSettings(listOf(day), values = listOf(lowSum, highMax), areaType = AreaSeries.Type.Stacked)).map { (it.third!! as Map<*, *>).values.last() })
        // A stream starts at minus half the total, so the bands are centred around zero.
        assertEquals(listOf(listOf(-1.0, -1.5), listOf(7.0, 5.5)),
            layers(AreaSeriesSettings(listOf(day), values = listOf(lowSum, highMax), areaType = AreaSeries.Type.Stream)).map { (it.third!! as Map<*, *>).values.last() })
        // A ribbon maps the two aggregated columns to ymin and ymax directly.
        assertEquals(
            listOf(Triple("ribbon", mapOf("x" to "day", "ymin" to "low (sum)", "ymax" to "high (max)"),
                mapOf("day" to days, "low (sum)" to listOf(6, 4), "high (max)" to listOf(8.0, 7.0)))),
            layers(AreaRangeSeriesSettings(listOf(day), yLow = lowSum, yHigh = highMax)),
        )
        // The values become the slice and the key becomes the fill.
        assertEquals(
            listOf(Triple("pie", mapOf("slice" to "low (sum)", "fill" to "day"), mapOf("low (sum)" to listOf(6, 4), "day" to days))),
            layers(PieSeriesSettings(values = listOf(lowSum), keys = listOf(day))),
        )
        // With no key and no modifier, nothing is aggregated, so each of the four raw rows becomes
        // a slice.
        assertEquals(listOf(Triple("pie", mapOf("slice" to "low"), mapOf("low" to listOf(1, 2, 3, 4)))), layers(PieSeriesSettings(values = listOf(low))))
        // The sizes column maps to the point size.
        assertEquals(
            listOf(Triple("point", mapOf("x" to "day", "y" to "low (sum)", "size" to "high (max)"),
                mapOf("day" to days, "low (sum)" to listOf(6, 4), "high (max)" to listOf(8.0, 7.0)))),
            layers(BubbleSeriesSettings(listOf(day), values = listOf(lowSum), sizes = listOf(highMax))),
        )
        // Scatter over raw columns keeps all four rows unaggregated.
        assertEquals(listOf(Triple("point", mapOf("x" to "low", "y" to "high"), mapOf("low" to listOf(1, 2, 3, 4), "high" to listOf(5.0, 6.0, 7.0, 8.0)))),
            layers(ScatterSeriesSettings(listOf(low), values = listOf(high))))
        // The histogram maps its values to both y and weight.
        assertEquals(listOf(Triple("histogram", mapOf("x" to "low", "y" to "high", "weight" to "high"), mapOf("low" to listOf(1, 2, 3, 4), "high" to listOf(5.0, 6.0, 7.0, 8.0)))),
            layers(HistogramSeriesSettings(listOf(low), values = listOf(high))))
        // The heatmap is drawn as points, with its third column as the fill.
        assertEquals(listOf(Triple("point", mapOf("x" to "day", "y" to "low (sum)", "fill" to "high (max)"),
            mapOf("day" to days, "low (sum)" to listOf(6, 4), "high (max)" to listOf(8.0, 7.0)))),
            layers(HeatmapSeriesSettings(day, lowSum, highMax)))
        // Indexes 4 and 5 are the frame's last two columns.
        val open = ColumnSettings(ColumnId("open", 4))
        val close = ColumnSettings(ColumnId("close", 5))
        // Open maps to upper, close to lower, high to ymax and low to ymin. shop has no modifier,
        // so all four rows stay.
        assertEquals(
            listOf(Triple("boxplot", mapOf("x" to "shop", "ymax" to "high", "upper" to "open", "lower" to "close", "ymin" to "low"),
                mapOf("shop" to listOf("x", "x", "y", "y"), "low" to listOf(1, 2, 3, 4), "high" to listOf(5.0, 6.0, 7.0, 8.0), "open" to listOf(2.0, 3.0, 4.0, 5.0), "close" to listOf(3.0, 4.0, 5.0, 6.0)))),
            layers(StockSeriesSettings(listOf(shop), openValues = open, closeValues = close, highValues = high, lowValues = low)),
        )
        // Without keys no layer is built, and the result is an empty list.
        assertEquals(emptyList(), layers(LineSeriesSettings(values = listOf(low))))
    }

    @Test
    fun `a stock series over aggregated values finds the grouped columns`() {
        // Means per day: open mon (3+5)/2=4.0 and tue (2+4)/2=3.0, close mon 5.0 and tue 4.0. The
        // box mapping has to name these aggregated columns, not the raw ones.
        val openMean = ColumnSettings(ColumnId("open", 4), ColumnModifier.Mean)
        val closeMean = ColumnSettings(ColumnId("close", 5), ColumnModifier.Mean)
        assertEquals(
            listOf(Triple("boxplot", mapOf("x" to "day", "ymax" to "high (max)", "upper" to "open (mean)", "lower" to "close (mean)", "ymin" to "low (sum)"),
                mapOf("day" to listOf("mon", "tue"), "high (max)" to listOf(8.0, 7.0), "open (mean)" to listOf(4.0, 3.0), "close (mean)" to listOf(5.0, 4.0), "low (sum)" to listOf(6, 4)))),
            layers(StockSeriesSettings(listOf(day), openValues = openMean, closeValues = closeMean, highValues = highMax, lowValues = lowSum)),
        )
        // With a group, one box layer per group, each over its own columns.
        assertEquals(listOf(mapOf("x" to "day", "upper" to "x.open (mean)", "lower" to "x.close (mean)"), mapOf("x" to "day", "upper" to "y.open (mean)", "lower" to "y.close (mean)")),
            layers(StockSeriesSettings(listOf(day), listOf(shop), openMean, closeMean)).map { it.second }.sortedBy { it.toString() })
    }
}
