/*
 * Holds the column choices for a heatmap-style series, reads them from JSON and writes them back,
 * and turns them into a single Lets-Plot point layer. getLetsPlotLayer needs all three columns
 * (keys, values and sizes) to be set and present in the data frame. It groups the frame by the
 * keys column, aggregates values and sizes per group, and maps the results to x, y and fill.
 * filterByNewDataFrame rebuilds the settings against a new frame. equals and hashCode compare the
 * same column fields and the legend flag.
 */
package com.intellij.charts.settings.data

import com.google.gson.JsonObject
import com.intellij.charts.core.utils.GroupingUtils
import com.intellij.charts.dataframe.DataFrame
import com.intellij.charts.settings.data.type.HeatmapSeriesType
import com.intellij.charts.settings.data.type.SeriesType
import com.intellij.charts.style.ChartsConfig
import com.intellij.charts.utils.optBoolean
import com.intellij.charts.utils.optColumnSettings
import com.intellij.charts.utils.optSet
import com.intellij.charts.utils.optSetProperty
import com.intellij.openapi.diagnostic.Logger
import org.jetbrains.letsPlot.geom.geomPoint
import org.jetbrains.letsPlot.intern.Layer

class HeatmapSeriesSettings(
    x: ColumnSettings? = null,
    y: ColumnSettings? = null,
    val sizes: ColumnSettings? = null,

    var showLegend: Boolean = false,
) : SeriesSettings() {

    /**
     * The x constructor parameter is stored as keys and y as values. The JSON constructor feeds
     * the "keys" and "values" entries into them, so toJson writes them back under the same names.
     */
    val keys: ColumnSettings? = x
    val values: ColumnSettings? = y

    override val type: SeriesType = HeatmapSeriesType.instance

    constructor(json: JsonObject) : this(
        json.optColumnSettings("keys"),
        json.optColumnSettings("values"),
        json.optColumnSettings("sizes"),
        json.optBoolean("showLegend"),
    )

    override fun toJson(): JsonObject = JsonObject().apply {
        addProperty("type", type.id)
        optSet("keys", keys)
        optSet("values", values)
        optSet("sizes", sizes)
        optSetProperty("showLegend", showLegend)
    }

    /**
     * showLegend is not considered, so this is true only when all three columns are null.
     */
    override val isEmpty: Boolean
        get() = keys == null && sizes == null && values == null

    /**
     * type is not compared because every instance carries HeatmapSeriesType.instance.
     */
    override fun equals(other: Any?): Boolean = when (other) {
        !is HeatmapSeriesSettings -> false
        else -> {
            other.keys == keys && other.values == values &&
                other.sizes == sizes &&
                other.showLegend == showLegend
        }
    }

    /**
     * Each column goes through filterByDataFrame separately, and showLegend is carried over
     * unchanged.
     */
    override fun filterByNewDataFrame(dataFrame: DataFrame) =
        HeatmapSeriesSettings(
            filterByDataFrame(keys, dataFrame),
            filterByDataFrame(values, dataFrame),
            filterByDataFrame(sizes, dataFrame),
            showLegend = showLegend,
        )

    override fun getLetsPlotLayer(dataFrame: DataFrame, chartIndex: Int): List<Layer> {
        // A missing column logs a warning and yields no layers instead of throwing.
        if (keys == null || values == null || sizes == null) {
            Logger.getInstance(HeatmapSeriesSettings::class.java).warn("Heatmap series should have one x, y and sizes data")
            return emptyList()
        }

        // Columns missing from this frame give an empty result without a warning.
        if (!dataFrameHasAllColumns(dataFrame, keys, values, sizes)) {
            return emptyList()
        }

        // x comes straight from the grouped frame, while values and sizes are aggregated per key
        // group and cast to Double.
        val groupedDataFrame = GroupingUtils.getGroupedDataFrame(keys, dataFrame)
        val xColumn = groupedDataFrame[keys.columnId]
        val yColumn = getAggregatedColumn(values, groupedDataFrame).cast<Double>()
        val sizesColumn = getAggregatedColumn(sizes, groupedDataFrame).cast<Double>()
        // The palette colour is picked by chartIndex, so series with different indexes get
        // different colours.
        val color = ChartsConfig.getInstance().settings.getPaletteColor(chartIndex)

        val data = mapOf(
            xColumn.name to xColumn.toList(),
            yColumn.name to yColumn.toList(),
            sizesColumn.name to sizesColumn.toList(),
        )

        return listOf(
            geomPoint(
                data,
                showLegend = false,
                color = color,
                sampling = getSampling(xColumn),
            ) {
                x = xColumn.name
                y = yColumn.name
                // The aggregated sizes column drives the fill aesthetic, not the point size.
                fill = sizesColumn.name
            },
        )
    }

    /**
     * Including the constant type stays consistent with equals, since equal instances always share
     * it.
     */
    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + keys.hashCode()
        result = 31 * result + values.hashCode()
        result = 31 * result + sizes.hashCode()
        result = 31 * result + showLegend.hashCode()
        return result
    }
}
