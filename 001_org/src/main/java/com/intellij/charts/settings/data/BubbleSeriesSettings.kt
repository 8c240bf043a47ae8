/*
 * Holds the column choices for one bubble-chart series (x keys, grouping columns, y values, bubble
 * sizes and a legend flag), saves and loads them as JSON, and turns them into Lets-Plot point
 * layers. The JSON constructor reads the same property names that toJson writes.
 * filterByNewDataFrame builds a new instance from the filtered lists. getLetsPlotLayer groups the
 * data through GroupingUtils, then emits one geomPoint per grouped y column, followed by a y-axis
 * label. equals and hashCode use the same five fields.
 */
package com.intellij.charts.settings.data

import com.google.gson.JsonObject
import com.intellij.charts.core.utils.GroupingResult
import com.intellij.charts.core.utils.GroupingUtils
import com.intellij.charts.dataframe.DataFrame
import com.intellij.charts.dataframe.columns.Column
import com.intellij.charts.dataframe.columns.DoubleColumn
import com.intellij.charts.settings.data.type.BubbleSeriesType
import com.intellij.charts.settings.data.type.SeriesType
import com.intellij.charts.style.ChartsConfig
import com.intellij.charts.utils.optBoolean
import com.intellij.charts.utils.optColumnSettingsList
import com.intellij.charts.utils.optSet
import com.intellij.charts.utils.optSetProperty
import com.intellij.openapi.diagnostic.Logger
import org.jetbrains.letsPlot.geom.geomPoint
import org.jetbrains.letsPlot.intern.Feature
import org.jetbrains.letsPlot.intern.layer.geom.PointMapping
import org.jetbrains.letsPlot.label.ylab
import org.jetbrains.letsPlot.tooltips.layerTooltips

class BubbleSeriesSettings(
    val keys: List<ColumnSettings> = emptyList(),
    val groups: List<ColumnSettings> = emptyList(),
    val values: List<ColumnSettings> = emptyList(),
    val sizes: List<ColumnSettings> = emptyList(),
    var showLegend: Boolean = false
) : SeriesSettings() {
    override val type: SeriesType = BubbleSeriesType.instance

    constructor(json: JsonObject) : this(
        keys = json.optColumnSettingsList("keys"),
        groups = json.optColumnSettingsList("groups"),
        values = json.optColumnSettingsList("values"),
        sizes = json.optColumnSettingsList("sizes"),
        showLegend = json.optBoolean("showLegend")
    )

    override fun toJson(): JsonObject = JsonObject().apply {
        addProperty("type", type.id)
        optSet("keys", keys)
        optSet("groups", groups)
        optSet("values", values)
        optSet("sizes", sizes)
        optSetProperty("showLegend", showLegend)
    }

    /**
     * showLegend is ignored here, so settings with no columns count as empty even when showLegend
     * is true.
     */
    override val isEmpty: Boolean get() = keys.isEmpty() && groups.isEmpty() && values.isEmpty() && sizes.isEmpty()

    override fun equals(other: Any?): Boolean {
        return other is BubbleSeriesSettings &&
                other.keys == keys &&
                other.groups == groups &&
                other.values == values &&
                other.sizes == sizes &&
                other.showLegend == showLegend
    }

    /**
     * Only the four column lists pass through filterByDataFrame; showLegend is carried over
     * unchanged.
     */
    override fun filterByNewDataFrame(dataFrame: DataFrame): BubbleSeriesSettings = BubbleSeriesSettings(
        filterByDataFrame(keys, dataFrame),
        filterByDataFrame(groups, dataFrame),
        filterByDataFrame(values, dataFrame),
        filterByDataFrame(sizes, dataFrame),
        showLegend
    )

    override fun getLetsPlotLayer(dataFrame: DataFrame, chartIndex: Int): List<Feature> {
        // Keys and values are both required; groups and sizes may be empty.
        if (keys.isEmpty() || values.isEmpty()) {
            Logger.getInstance(BubbleSeriesSettings::class.java)
                .warn("Bubble series should have at least one X and one Y axis.")
            return emptyList()
        }

        if (!dataFrameHasAllColumns(dataFrame, keys, groups, values)) {
            return emptyList()
        }

        // A null grouping result yields no layers, just like missing columns.
        val res = GroupingUtils.get(dataFrame, keys, groups, values) ?: return emptyList()

        val features = mutableListOf<Feature>()
        res.yColumns.forEachIndexed { i, column ->
            val sizesColumn = if (sizes.size == 1) {
                getAggregatedColumn(sizes.first(), res.dataFrame)
            } else {
                when {
                    sizes.isNotEmpty() && i < sizes.size -> getAggregatedColumn(sizes[i], res.dataFrame)
                    // Without a size column for this series every bubble gets the same size
                    else -> DoubleColumn(
                        if (sizes.isEmpty()) "size" else sizes.first().columnId.name,
                        List(res.xColumn.size) { 1.0 } as MutableList<Double>
                    )
                }.cast<Double>()
            }
            // Each tooltip shows the x and y value of the point under the cursor.
            val tooltips = layerTooltips()
                .line("${res.xColumn.name}|@{${res.xColumn.name}}")
                .line("${column.name}|@{${column.name}}")
            // The size line is added only when index i has its own entry in sizes. With one shared
            // size column, only series 0 shows it.
            if (sizes.isNotEmpty() && i < sizes.size) {
                tooltips.line("${sizesColumn.name}|@{${sizesColumn.name}}")
            }
            features.add(
                geomPoint(
                    data = mapOf(
                        res.xColumn.name to res.xColumn.toList(),
                        column.name to column.toList(),
                        sizesColumn.name to sizesColumn.toList()
                    ),
                    showLegend = false,
                    sampling = getSampling(res),
                    color = ChartsConfig.instance.settings.getPaletteColor(chartIndex + features.size),
                    tooltips = tooltips
                ) {
                    x = res.xColumn.name
                    y = column.name
                    size = sizesColumn.name
                }
            )
        }

        // One y-axis label built from all value columns is added after every point layer.
        return features + ylab(getPresentableAxisText(values))
    }

    override fun hashCode(): Int {
        // type is mixed in first, so the hash also covers the series kind that equals checks
        // through the class.
        var result = type.hashCode()
        result = 31 * result + keys.hashCode()
        result = 31 * result + groups.hashCode()
        result = 31 * result + values.hashCode()
        result = 31 * result + sizes.hashCode()
        result = 31 * result + showLegend.hashCode()
        return result
    }
}
