/*
 * Describes one stock series: key columns, group columns, optional open, close, high and low value
 * columns, and a legend flag. The series can be read from JSON or written back to it.
 * getLetsPlotLayer checks the chosen columns against a data frame and groups the frame through
 * GroupingUtils. It then splits the grouped value columns by their group prefix and emits one
 * identity-stat box plot layer per group, followed by an empty y label. equals and hashCode cover
 * the same column fields and the legend flag.
 */
package com.intellij.charts.settings.data

import com.google.gson.JsonObject
import com.intellij.charts.core.utils.GroupingResult
import com.intellij.charts.core.utils.GroupingUtils
import com.intellij.charts.dataframe.DataFrame
import com.intellij.charts.dataframe.columns.Column
import com.intellij.charts.settings.data.type.SeriesType
import com.intellij.charts.settings.data.type.StockSeriesType
import com.intellij.charts.style.ChartsConfig
import com.intellij.charts.utils.optBoolean
import com.intellij.charts.utils.optColumnSettings
import com.intellij.charts.utils.optColumnSettingsList
import com.intellij.charts.utils.optSet
import com.intellij.charts.utils.optSetProperty
import com.intellij.openapi.diagnostic.thisLogger
import com.intellij.util.containers.addIfNotNull
import org.jetbrains.letsPlot.Stat
import org.jetbrains.letsPlot.geom.geomBoxplot
import org.jetbrains.letsPlot.intern.Feature
import org.jetbrains.letsPlot.label.ylab
import org.jetbrains.letsPlot.tooltips.layerTooltips

class StockSeriesSettings(
    val keys: List<ColumnSettings> = emptyList(),
    val groups: List<ColumnSettings> = emptyList(),
    val openValues: ColumnSettings? = null,
    val closeValues: ColumnSettings? = null,
    val highValues: ColumnSettings? = null,
    val lowValues: ColumnSettings? = null,
    var showLegend: Boolean = false,
) : SeriesSettings() {
    override val type: SeriesType = StockSeriesType.instance

    /**
     * A named field always wins. The positional "values" list is used only when none of the four
     * names is present, because legacyValues returns an empty list otherwise. For example, JSON
     * with only a two-entry "values" array yields open and close, with high and low left null.
     */
    constructor(json: JsonObject) : this(
        keys = json.optColumnSettingsList("keys"),
        groups = json.optColumnSettingsList("groups"),
        openValues = json.optColumnSettings("open") ?: legacyValues(json).getOrNull(0),
        closeValues = json.optColumnSettings("close") ?: legacyValues(json).getOrNull(1),
        highValues = json.optColumnSettings("high") ?: legacyValues(json).getOrNull(2),
        lowValues = json.optColumnSettings("low") ?: legacyValues(json).getOrNull(3),
        showLegend = json.optBoolean("showLegend"),
    )

    /**
     * Named fields and the "values" array are both written. On reading back, the named fields make
     * the constructor ignore the array. So high and low alone, written as values [high, low], are
     * not misread as open and close.
     */
    override fun toJson(): JsonObject {
        val obj = JsonObject()
        obj.addProperty("type", type.id)
        obj.optSet("keys", keys)
        obj.optSet("groups", groups)
        obj.optSet("high", highValues)
        obj.optSet("open", openValues)
        obj.optSet("close", closeValues)
        obj.optSet("low", lowValues)

        // The "values" array lists open, close, high, low, the order the JSON constructor reads it
        // in when no named field is present.
        obj.optSet("values", buildList {
            addIfNotNull(openValues)
            addIfNotNull(closeValues)
            addIfNotNull(highValues)
            addIfNotNull(lowValues)
        })
        obj.optSetProperty("showLegend", showLegend)
        return obj
    }

    /**
     * The showLegend flag is not considered, so a series with only the legend switched on still
     * counts as empty.
     */
    override val isEmpty: Boolean
        get() = keys.isEmpty() &&
            groups.isEmpty() &&
            openValues == null &&
            closeValues == null &&
            highValues == null &&
            lowValues == null

    override fun equals(other: Any?): Boolean {
        return other is StockSeriesSettings &&
            other.keys == keys &&
            other.groups == groups &&
            other.openValues == openValues &&
            other.closeValues == closeValues &&
            other.highValues == highValues &&
            other.lowValues == lowValues &&
            other.showLegend == showLegend
    }

    /**
     * Builds a new instance with every column setting passed through filterByDataFrame for the new
     * frame, and keeps showLegend unchanged.
     */
    override fun filterByNewDataFrame(dataFrame: DataFrame): StockSeriesSettings {
        return StockSeriesSettings(
            keys = filterByDataFrame(keys, dataFrame),
            groups = filterByDataFrame(groups, dataFrame),
            openValues = filterByDataFrame(openValues, dataFrame),
            closeValues = filterByDataFrame(closeValues, dataFrame),
            highValues = filterByDataFrame(highValues, dataFrame),
            lowValues = filterByDataFrame(lowValues, dataFrame),
            showLegend = showLegend
        )
    }

    /**
     * Any failed check returns an empty list, so the chart gets no layer for this series rather
     * than an error.
     */
    override fun getLetsPlotLayer(dataFrame: DataFrame, chartIndex: Int): List<Feature> {
        // validation of columns:
        if (keys.isEmpty()) {
            thisLogger().warn("Stock series should have at least one categories axis.")
            return emptyList()
        }

        if (!dataFrameHasAllColumns(dataFrame, keys, groups)) {
            return emptyList()
        }

        // A setting whose column is not in the frame is treated as unset for the rest of this
        // method.
        val localOpenValues = openValues.settingsOrNull(dataFrame)
        val localCloseValues = closeValues.settingsOrNull(dataFrame)
        val localHighValues = highValues.settingsOrNull(dataFrame)
        val localLowValues = lowValues.settingsOrNull(dataFrame)

        // At least one complete pair is required. Open with close, or high with low, passes. Open
        // with high only, or close with low only, fails.
        if ((localOpenValues == null || localCloseValues == null)
            && (localHighValues == null || localLowValues == null)
        ) {
            thisLogger().warn("Stock series should have one of open/close or high/low.")
            return emptyList()
        }

        // Only the value columns that are present are grouped, in the order open, close, high,
        // low. A null grouping result means no layers.
        val res = GroupingUtils.get(
            dataFrame,
            keys,
            groups,
            buildList(4) {
                if (localOpenValues != null) add(localOpenValues)
                if (localCloseValues != null) add(localCloseValues)
                if (localHighValues != null) add(localHighValues)
                if (localLowValues != null) add(localLowValues)
            }
        ) ?: return emptyList()


        // Grouped y columns are named group prefix + the grouped value column's name, so stripping
        // that name leaves the group; e.g. "AAPL.open (mean)" and "AAPL.close (mean)" both give
        // "AAPL.", and toSet keeps one box layer per group.
        return res.yColumns
            .mapIndexed { i, it -> it.name.removeSuffix(res.yColumnsSettings[i].groupedName) }
            .toSet()
            .mapIndexed { index, group ->
                val hColumn = res.getColumn(group, localHighValues)
                // Each lookup gives null when that value was unset, or when grouping produced no
                // column for this group. The layer then simply omits that aesthetic.
                val oColumn = res.getColumn(group, localOpenValues)
                val cColumn = res.getColumn(group, localCloseValues)
                val lColumn = res.getColumn(group, localLowValues)

                // The data holds the x column plus only the value columns found for this group,
                // keyed by their grouped names. The aesthetics below refer to those names.
                geomBoxplot(
                    data = mapOf<String, List<*>>(
                        res.xColumn.name to res.xColumn.toList(),
                        *buildList {
                            hColumn?.let { add(hColumn.name to hColumn.toList()) }
                            oColumn?.let { add(oColumn.name to oColumn.toList()) }
                            cColumn?.let { add(cColumn.name to cColumn.toList()) }
                            lColumn?.let { add(lColumn.name to lColumn.toList()) }
                        }.toTypedArray()
                    ),
                    stat = Stat.identity,
                    tooltips = layerTooltips().let { if (group.isNotBlank()) it.line(group) else it }
                        .line("high\nopen\nclose\nlow|^ymax\n^upper\n^lower\n^ymin"),
                    color = ChartsConfig.instance.settings.getPaletteColor(chartIndex + index),
                ) {
                    x = res.xColumn.name
                    // High maps to ymax, open to upper, close to lower and low to ymin. Because
                    // stat is identity, box and whiskers are drawn at these values as given.
                    hColumn?.let { ymax = it.name }
                    oColumn?.let { upper = it.name }
                    cColumn?.let { lower = it.name }
                    lColumn?.let { ymin = it.name }
                }
            }.toList() + ylab("")
    }

    /**
     * Hashes the same fields that equals compares, plus the type, which is the same for every
     * instance.
     */
    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + keys.hashCode()
        result = 31 * result + groups.hashCode()
        result = 31 * result + (openValues?.hashCode() ?: 0)
        result = 31 * result + (closeValues?.hashCode() ?: 0)
        result = 31 * result + (highValues?.hashCode() ?: 0)
        result = 31 * result + (lowValues?.hashCode() ?: 0)
        result = 31 * result + showLegend.hashCode()
        return result
    }

    /**
     * Rebuilds the grouped column name as the group prefix plus the setting's grouped name. For
     * example, group "AAPL." with a mean-aggregated open column looks for "AAPL.open (mean)".
     */
    private fun GroupingResult.getColumn(groupName: String, columnSettings: ColumnSettings?): Column<Number>? {
        return columnSettings?.let { settings -> yColumns.firstOrNull { it.name == groupName + settings.groupedName }?.cast() }
    }

    /** The name the grouped frame gives this column: the aggregator's suffix, e.g. "open (mean)", not the title. */
    private val ColumnSettings.groupedName: String
        get() = columnId.name + if (modifier.isAggregating) " (${modifier.name.lowercase()})" else ""

    /**
     * Returns the setting only when the frame has a column with its id's name. Otherwise, and for
     * a null receiver, it returns null.
     */
    private fun ColumnSettings?.settingsOrNull(dataFrame: DataFrame): ColumnSettings? {
        return this?.takeIf { dataFrame.has(it.columnId.name) }
    }

    private companion object {
        /**
         * Called once per value field by the JSON constructor, so the "values" list may be parsed
         * up to four times.
         */
        fun legacyValues(json: JsonObject): List<ColumnSettings> =
            if (listOf("open", "close", "high", "low").any { json.has(it) }) emptyList()
            else json.optColumnSettingsList("values")
    }
}
