/*
 * Holds lists of key, group and value columns for a histogram series, reads them from JSON and
 * writes them back, and builds Lets-Plot features from them. getLetsPlotLayer requires keys and
 * values, checks that the frame has the columns, and passes them to GroupingUtils.get for one x
 * column and several y columns. It then adds one semi-transparent histogram per numeric y column,
 * weighted by that column, and appends a y-axis label built from the values settings.
 * filterByNewDataFrame rebuilds every list against a new frame. equals and hashCode compare the
 * three lists and the legend flag.
 */
package com.intellij.charts.settings.data

import com.google.gson.JsonObject
import com.intellij.charts.core.utils.GroupingUtils
import com.intellij.charts.dataframe.DataFrame
import com.intellij.charts.settings.data.type.HistogramSeriesType
import com.intellij.charts.settings.data.type.SeriesType
import com.intellij.charts.style.ChartsConfig
import com.intellij.charts.utils.optBoolean
import com.intellij.charts.utils.optColumnSettingsList
import com.intellij.charts.utils.optSet
import com.intellij.charts.utils.optSetProperty
import com.intellij.openapi.diagnostic.Logger
import org.jetbrains.letsPlot.geom.geomHistogram
import org.jetbrains.letsPlot.intern.Feature
import org.jetbrains.letsPlot.label.ylab
import org.jetbrains.letsPlot.tooltips.layerTooltips

class HistogramSeriesSettings(
    val keys: List<ColumnSettings> = emptyList(),
    val groups: List<ColumnSettings> = emptyList(),
    val values: List<ColumnSettings> = emptyList(),

    var showLegend: Boolean = false,
) : SeriesSettings() {

    override val type: SeriesType = HistogramSeriesType.instance

    constructor(json: JsonObject) : this(
        json.optColumnSettingsList("keys"),
        json.optColumnSettingsList("groups"),
        json.optColumnSettingsList("values"),

        json.optBoolean("showLegend"),
    )

    override fun toJson(): JsonObject = JsonObject().also {
        it.addProperty("type", type.id)
        it.optSet("keys", keys)
        it.optSet("groups", groups)
        it.optSet("values", values)
        it.optSetProperty("showLegend", showLegend)
    }

    /**
     * A non-empty groups list alone makes the settings non-empty, even though it is not enough to
     * draw anything.
     */
    override val isEmpty: Boolean
        get() = keys.isEmpty() && groups.isEmpty() && values.isEmpty()

    /**
     * type is left out because every instance has HistogramSeriesType.instance.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is HistogramSeriesSettings) {
            return false
        }

        return other.keys == keys &&
                other.groups == groups &&
                other.values == values &&
                other.showLegend == showLegend
    }

    /**
     * Each list is filtered separately, so lists can shrink, possibly to empty, while showLegend
     * is kept.
     */
    override fun filterByNewDataFrame(dataFrame: DataFrame) =
        HistogramSeriesSettings(
            filterByDataFrame(keys, dataFrame),
            filterByDataFrame(groups, dataFrame),
            filterByDataFrame(values, dataFrame),
            showLegend = showLegend,
        )

    override fun getLetsPlotLayer(dataFrame: DataFrame, chartIndex: Int): List<Feature> {
        // groups may be empty, but at least one key and one value column are required.
        if (keys.isEmpty() || values.isEmpty()) {
            Logger.getInstance(HistogramSeriesSettings::class.java).warn("Line series should have at least one X and one Y axis.")
            return emptyList()
        }

        if (!dataFrameHasAllColumns(dataFrame, keys, groups, values)) {
            return emptyList()
        }

        // A null grouping result yields no features.
        val res = GroupingUtils.get(dataFrame, keys, groups, values) ?: return emptyList()

        // A non-numeric x column rejects the whole series, not just one layer.
        if (!res.xColumn.isNumerical) {
            Logger.getInstance(HistogramSeriesSettings::class.java).warn("Histogram series accepts only number column.")
            return emptyList()
        }

        val features = buildList<Feature> {
            for (yColumn in res.yColumns) {
                // Non-numeric y columns are skipped without using a palette slot.
                if (!yColumn.isNumerical) {
                    continue
                }

                // size is the count of features added so far. For example, with chartIndex 2 and y
                // columns [number, text, number], the two layers get palette colours 2 and 3.
                val color = ChartsConfig.getInstance().settings.getPaletteColor(chartIndex + size)
                // Each tooltip line is a label and a value split by the bar, one line for x and
                // one for this y column.
                val tooltips = layerTooltips()
                    .line("${res.xColumn.name}|@{${res.xColumn.name}}")
                    .line("${yColumn.name}|@{${yColumn.name}}")

                val data = mapOf(
                    res.xColumn.name to res.xColumn.toList(),
                    yColumn.name to yColumn.toList(),
                )

                add(
                    geomHistogram(
                        data,
                        showLegend = false,
                        sampling = getSampling(res),
                        alpha = 0.5,
                        color = color,
                        tooltips = tooltips,
                    ) {
                        x = res.xColumn.name
                        // y is mapped only when there is a single y column. weight is always set,
                        // so bin heights sum the y values instead of counting rows.
                        if (res.yColumns.size == 1) {
                            y = yColumn.name
                        }
                        weight = yColumn.name
                    },
                )
            }
        }

        // ylab is always appended, so if no y column is numeric the result holds only the axis
        // label.
        return features + ylab(getPresentableAxisText(values))
    }

    /**
     * The constant type term keeps this consistent with equals, since equal instances share it.
     */
    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + keys.hashCode()
        result = 31 * result + groups.hashCode()
        result = 31 * result + values.hashCode()
        result = 31 * result + showLegend.hashCode()
        return result
    }
}
