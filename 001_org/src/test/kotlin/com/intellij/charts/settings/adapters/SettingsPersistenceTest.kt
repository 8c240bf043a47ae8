/*
 * Checks that every series settings type survives a JSON round trip, both through fromJson on the
 * string and through fromType on the JsonObject. A second test checks that the adapter writes and
 * reads whole chart settings for the types it supports. The shared column settings differ in name,
 * index and modifier, so a dropped, swapped or mixed-up field breaks the whole-object equality
 * each assertion relies on. The type id is passed as the assertion message, so a failure names the
 * series type.
 */
package com.intellij.charts.settings.adapters

import com.google.gson.JsonObject
import com.intellij.charts.core.axes.settings.AxesSettings
import com.intellij.charts.core.series.AreaSeries
import com.intellij.charts.core.settings.ChartSettings
import com.intellij.charts.dataframe.columns.ColumnId
import com.intellij.charts.settings.data.AreaRangeSeriesSettings
import com.intellij.charts.settings.data.AreaSeriesSettings
import com.intellij.charts.settings.data.BarSeriesSettings
import com.intellij.charts.settings.data.BubbleSeriesSettings
import com.intellij.charts.settings.data.ColumnModifier
import com.intellij.charts.settings.data.ColumnSettings
import com.intellij.charts.settings.data.HeatmapSeriesSettings
import com.intellij.charts.settings.data.HistogramSeriesSettings
import com.intellij.charts.settings.data.LineSeriesSettings
import com.intellij.charts.settings.data.PieSeriesSettings
import com.intellij.charts.settings.data.ScatterSeriesSettings
import com.intellij.charts.settings.data.SeriesSettings
import com.intellij.charts.settings.data.StockSeriesSettings
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse

class SettingsPersistenceTest {
    /**
     * The indexes 0 to 3 (and 4 and 5 for the stock columns) are all distinct, so a column
     * restored with the wrong index also fails the comparison.
     */
    private val key = ColumnSettings(ColumnId("day", 0), ColumnModifier.GroupAndSort)
    private val group = ColumnSettings(ColumnId("shop", 1))
    private val mean = ColumnSettings(ColumnId("price", 2), ColumnModifier.Mean)
    private val sum = ColumnSettings(ColumnId("units", 3), ColumnModifier.Sum)

    @Test
    fun `every settings type through json and back`() {
        val all = listOf(
            AreaSeriesSettings(listOf(key), listOf(group), listOf(mean, sum), AreaSeries.Type.Expanded, showLegend = true),
            AreaRangeSeriesSettings(listOf(key), listOf(group), sum, mean, showLegend = true),
            BarSeriesSettings(horizontal = true, stacked = true, keys = listOf(key), groups = listOf(group), values = listOf(mean)),
            BubbleSeriesSettings(listOf(key), listOf(group), listOf(mean), listOf(sum), showLegend = true),
            HeatmapSeriesSettings(key, mean, sum, showLegend = true),
            HistogramSeriesSettings(listOf(key), listOf(group), listOf(mean)),
            LineSeriesSettings(listOf(key), listOf(group), listOf(mean, sum), stepped = true, showPoints = true),
            PieSeriesSettings(listOf(sum), listOf(group), listOf(key), showPercents = true, showLegend = false),
            ScatterSeriesSettings(listOf(key), listOf(group), listOf(mean), showLegend = true),
            StockSeriesSettings(listOf(key), listOf(group), mean, sum, ColumnSettings(ColumnId("high", 4), ColumnModifier.Max), ColumnSettings(ColumnId("low", 5))),
        )
        for (settings in all) {
            // The first assertion parses the serialized string. The second hands the id and the
            // JsonObject straight to fromType, so it skips string parsing.
            assertEquals(settings, SeriesSettings.fromJson(settings.toJson().toString()), settings.type.id)
            assertEquals(settings, SeriesSettings.fromType(settings.type.id, settings.toJson()), settings.type.id)
        }
        // The values array alone gives the stock columns back in the order it is written.
        val stock = all.last() as StockSeriesSettings
        // JsonObject.remove drops the four named members from the object that toJson returned,
        // leaving only the values array for the constructor to read.
        val valuesOnly = stock.toJson().apply { listOf("open", "close", "high", "low").forEach(::remove) }
        assertEquals(stock, StockSeriesSettings(valuesOnly))
        // Named columns come back as they are; an unset open does not take the close column.
        val noOpen = StockSeriesSettings(closeValues = sum, highValues = mean, lowValues = key)
        assertEquals(noOpen, SeriesSettings.fromJson(noOpen.toJson().toString()))
        // The two merge flags are set to different values, so swapping them would change the
        // result.
        val axes = AxesSettings(mergeXAxes = false, mergeYAxes = true)
        assertEquals(axes, AxesSettings.fromJson(axes.toJson()))
    }

    @Test
    fun `settings through the zeppelin adapter and back`() {
        // Only these six types are expected to be accepted by the adapter.
        val all = listOf(
            LineSeriesSettings(listOf(key), listOf(group), listOf(mean, sum), stepped = true, showPoints = true),
            BarSeriesSettings(horizontal = true, stacked = true, keys = listOf(key), groups = listOf(group), values = listOf(sum)),
            PieSeriesSettings(values = listOf(sum), groups = listOf(group), keys = listOf(key), showPercents = true),
            AreaSeriesSettings(listOf(key), listOf(group), listOf(mean), AreaSeries.Type.Stream),
            ScatterSeriesSettings(listOf(key), listOf(group), listOf(mean)),
            BubbleSeriesSettings(listOf(key), listOf(group), listOf(mean), listOf(sum)),
        )
        for (settings in all) {
            val chart = ChartSettings(AxesSettings(), listOf(settings))
            // The adapter's toJson fills graph in place and returns whether it could express the
            // chart.
            val graph = JsonObject()
            assert(ChartSettingsZeppelinAdapter.toJson(graph, chart)) { settings.type.id }
            // Wraps graph as {"0": {"graph": graph}}, the nesting that getZeppelinChartSettings
            // reads the graph back from.
            val results = JsonObject().apply { add("0", JsonObject().apply { add("graph", graph) }) }
            assertEquals(chart, ChartSettingsZeppelinAdapter.fromJson(ChartSettingsZeppelinAdapter.getZeppelinChartSettings(results)), settings.type.id)
        }
        // A stock series is refused, so toJson returns false.
        assertFalse(ChartSettingsZeppelinAdapter.toJson(JsonObject(), ChartSettings(AxesSettings(), listOf(StockSeriesSettings(listOf(key))))))
    }
}
