/*
 * Converts between a chart-settings JSON object and a ChartSettings value that holds one series.
 * The JSON object carries "mode", column arrays "keys", "values" and "groups", and a "setting"
 * object keyed by mode. getZeppelinChartSettings finds that object inside a results object.
 * fromJson picks a series type from "mode" and builds its column lists through
 * getGeneralColumnsSettings, getColumnSettingsList and getColumnSettings. toJson writes the same
 * members back into a caller-supplied object through getColumnsJsonArray and getColumnJson, and
 * the two getColumnModifier overloads translate "aggr" strings in each direction.
 */
package com.intellij.charts.settings.adapters

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.intellij.charts.core.axes.settings.AxesSettings
import com.intellij.charts.core.series.AreaSeries
import com.intellij.charts.core.settings.ChartSettings
import com.intellij.charts.dataframe.columns.ColumnId
import com.intellij.charts.settings.data.AreaSeriesSettings
import com.intellij.charts.settings.data.BarSeriesSettings
import com.intellij.charts.settings.data.BubbleSeriesSettings
import com.intellij.charts.settings.data.ColumnModifier
import com.intellij.charts.settings.data.ColumnSettings
import com.intellij.charts.settings.data.LineSeriesSettings
import com.intellij.charts.settings.data.PieSeriesSettings
import com.intellij.charts.settings.data.ScatterSeriesSettings
import com.intellij.charts.settings.data.type.AreaSeriesType
import com.intellij.charts.settings.data.type.BarSeriesType
import com.intellij.charts.settings.data.type.LineSeriesType
import com.intellij.charts.settings.data.type.PieSeriesType
import com.intellij.charts.settings.data.type.ScatterSeriesType
import com.intellij.charts.settings.data.type.SeriesType
import com.intellij.charts.utils.asJsonObjectOrNull
import com.intellij.charts.utils.getAsJsonArrayOrNull
import com.intellij.charts.utils.getAsJsonObjectOrNull
import com.intellij.charts.utils.getAsStringOrNull
import com.intellij.charts.utils.getOrCreateJsonObject
import com.intellij.charts.utils.optBoolean
import com.intellij.charts.utils.optSetProperty

/**
 * ChartSettingsZeppelinAdapter is a conversion facade between JSON object and charting data structure.
 */
object ChartSettingsZeppelinAdapter {
    /**
     * Read only by fromJson when mode is "table": the first key of the "setting" object that
     * appears in this list becomes the mode. Its entries are the same names that
     * seriesTypeToZeppelinName returns.
     */
    private val supportedChartTypes: List<String> =
        listOf("multiBarChart", "lineChart", "pieChart", "stackedAreaChart", "scatterChart")

    /**
     * Compares against the singleton instance of each series type, so any other SeriesType yields
     * null and callers must handle that.
     */
    fun seriesTypeToZeppelinName(seriesType: SeriesType): String? {
        return when (seriesType) {
            LineSeriesType.instance -> "lineChart"
            BarSeriesType.instance -> "multiBarChart"
            ScatterSeriesType.instance -> "scatterChart"
            AreaSeriesType.instance -> "stackedAreaChart"
            PieSeriesType.instance -> "pieChart"
            else -> null
        }
    }

    /**
     * Is the given JSON object a settings object or should we search for another one?
     */
    private fun suitableChartSettingsOrNull(jsonObject: JsonObject?): JsonObject? {
        if (jsonObject == null) {
            return null
        }

        // All three members must be present. For example, an object with "keys" and "values" but
        // no "mode" is not accepted, and its nested "graph" object is returned instead, unchecked,
        // or null if there is none.
        return if (jsonObject.has("keys")
            && jsonObject.has("values")
            && jsonObject.has("mode")
        ) {
            jsonObject
        } else {
            jsonObject.getAsJsonObjectOrNull("graph")
        }
    }

    /**
     * Get first suitable chart settings from given JSON object
     */
    fun getZeppelinChartSettings(resultsObject: JsonObject?): JsonObject? {
        if (resultsObject == null) {
            return null
        }

        // Any exception thrown while navigating the results is swallowed and reported as null, so
        // callers cannot tell malformed input from absent settings.
        return try {
            when {
                resultsObject.isJsonArray -> {
                    val resultsJsonArray = resultsObject.asJsonArray
                    if (resultsJsonArray.size() > 0) {
                        val element = resultsJsonArray[0]
                        suitableChartSettingsOrNull(element.asJsonObjectOrNull())
                    } else {
                        null
                    }
                }
                resultsObject.isJsonObject -> {
                    val asJsonObject = resultsObject.asJsonObject
                    // Only the member named "0" is inspected; other members are ignored, and a
                    // non-object value there gives null.
                    suitableChartSettingsOrNull(asJsonObject.getAsJsonObjectOrNull("0"))
                }
                else -> {
                    null
                }
            }
        } catch (e: Exception) {
            null
        }
    }

    private fun getColumnSettings(col: JsonObject, fixedModifier: ColumnModifier?): ColumnSettings {
        var modifier = fixedModifier

        // A non-null fixedModifier wins over whatever "aggr" the JSON holds. Only when it is null
        // is "aggr" read, and a missing, non-primitive or unknown value such as "median" becomes
        // ColumnModifier.None.
        if (modifier == null) {
            modifier = if (col.has("aggr") && col["aggr"].isJsonPrimitive) {
                val asString = col["aggr"].asString
                getColumnModifier(asString) ?: ColumnModifier.None
            } else {
                ColumnModifier.None
            }
        }

        // "name" and "index" are required, and a missing member or one of the wrong type throws
        // here. getColumnSettingsList catches that, but the scatter branch of fromJson does not.
        return ColumnSettings(
            ColumnId(
                col["name"].asString,
                col["index"].asInt
            ),
            modifier
        )
    }

    private fun getColumnSettingsList(jsonArray: JsonArray, fixedModifier: ColumnModifier?): List<ColumnSettings> {
        val result = mutableListOf<ColumnSettings>()

        val size = jsonArray.size()
        for (i in 0 until size) {
            // A column that is not an object or lacks a usable name or index is skipped after its
            // stack trace is printed, so the result can be shorter than the array. For example,
            // three entries with the second lacking "index" yield two settings.
            try {
                val asJsonObject = jsonArray[i].asJsonObject
                result.add(getColumnSettings(asJsonObject, fixedModifier))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return result
    }

    /**
     * Holds the column lists read from the "keys", "values" and "groups" arrays of one graph
     * object, as x, y and group roles.
     */
    data class GeneralColumnsSettings(
        val xColumnSettings: List<ColumnSettings>,
        val yColumnSettings: List<ColumnSettings>,
        val groupsSettings: List<ColumnSettings>
    )

    private fun getGeneralColumnsSettings(graph: JsonObject): GeneralColumnsSettings? {
        /**
         * A missing "keys" or "values" array makes the whole read fail with null, but a missing
         * "groups" array only yields an empty group list.
         */
        val keysArray = graph.getAsJsonArrayOrNull("keys") ?: return null
        val valuesArray = graph.getAsJsonArrayOrNull("values") ?: return null
        val groupsArray = graph.getAsJsonArrayOrNull("groups")

        /**
         * Keys are always GroupAndSort and groups always None, whatever their "aggr"; only value
         * columns take their modifier from the JSON. So the "sum" that getColumnJson writes on
         * keys and groups is read back as GroupAndSort or None.
         */
        val xColumnSettings = getColumnSettingsList(keysArray, ColumnModifier.GroupAndSort)
        val yColumnSettings = getColumnSettingsList(valuesArray, null)
        val groupsSettings = groupsArray?.let { getColumnSettingsList(it, ColumnModifier.None) } ?: listOf()
        return GeneralColumnsSettings(xColumnSettings, yColumnSettings, groupsSettings)
    }

    /**
     * Returns null when graph is null, "mode" is absent, the mode is not handled, or a branch's
     * required members are missing. Otherwise it returns settings with a default AxesSettings and
     * exactly one series.
     */
    fun fromJson(graph: JsonObject?): ChartSettings? {
        if (graph == null) {
            return null
        }

        var graphMode = graph.getAsStringOrNull("mode") ?: return null

        // Patch for case then mode is set to table: must resolve the actual type from settings.
        if (graphMode == "table") {
            val settingObject = graph.getAsJsonObjectOrNull("setting")
            if (settingObject != null) {
                // keySet follows the JSON member order, so with setting {"table": {}, "pieChart":
                // {}, "lineChart": {}} the mode becomes "pieChart". If no key matches, the mode
                // stays "table" and the when below returns null.
                val s = settingObject.keySet().firstOrNull {
                    supportedChartTypes.contains(it)
                }

                if (s != null) {
                    graphMode = s
                }
            }
        }

        when (graphMode) {
            "lineChart" -> {

                val columnSettings = getGeneralColumnsSettings(graph) ?: return null

                val settingObject = graph.getAsJsonObjectOrNull("setting")
                val lineSettings = settingObject?.getAsJsonObjectOrNull("lineChart")

                // With no "setting" object, no "lineChart" object or no flag, stepped and
                // showPoints each default to false.
                return ChartSettings(
                    axesSettings = AxesSettings(),
                    seriesSettings = listOf(
                        LineSeriesSettings(
                            keys = columnSettings.xColumnSettings,
                            groups = columnSettings.groupsSettings,
                            values = columnSettings.yColumnSettings,
                            stepped = lineSettings?.optBoolean("stepped") ?: false,
                            showPoints = lineSettings?.optBoolean("showPoints") ?: false
                        )
                    )
                )
            }
            "stackedAreaChart" -> {

                val columnSettings = getGeneralColumnsSettings(graph) ?: return null

                val settingObject = graph.getAsJsonObjectOrNull("setting")
                val stackedAreaObject = settingObject?.getAsJsonObjectOrNull("stackedAreaChart")

                val style = stackedAreaObject?.get("style")?.asString
                // Only "expand" and "stream" pick a special area type. Any other string, or a
                // missing style or settings object, gives Stacked, which matches toJson removing
                // "style" for stacked areas.
                val areaMode = when (style) {
                    "expand" -> AreaSeries.Type.Expanded
                    "stream" -> AreaSeries.Type.Stream
                    else -> AreaSeries.Type.Stacked
                }

                return ChartSettings(
                    axesSettings = AxesSettings(),
                    seriesSettings = listOf(
                        AreaSeriesSettings(
                            keys = columnSettings.xColumnSettings,
                            groups = columnSettings.groupsSettings,
                            values = columnSettings.yColumnSettings,
                            areaType = areaMode
                        )
                    )
                )
            }
            "pieChart" -> {

                val columnSettings = getGeneralColumnsSettings(graph) ?: return null

                // showPercents defaults to true when the flag or its objects are absent, unlike
                // the line and bar flags, which default to false.
                val settingObject = graph.getAsJsonObjectOrNull("setting")
                val pieSettings = settingObject?.getAsJsonObjectOrNull("pieChart")

                // Pie keys are the stored "keys" and its values the stored "values", as toJson writes them.
                return ChartSettings(
                    axesSettings = AxesSettings(),
                    seriesSettings = listOf(
                        PieSeriesSettings(
                            keys = columnSettings.xColumnSettings,
                            groups = columnSettings.groupsSettings,
                            values = columnSettings.yColumnSettings,
                            showPercents = pieSettings?.optBoolean("showPercents") ?: true
                        )
                    )
                )
            }
            "multiBarChart" -> {
                val columnSettings = getGeneralColumnsSettings(graph) ?: return null

                val settingObject = graph.getAsJsonObjectOrNull("setting")
                val barSettings = settingObject?.getAsJsonObjectOrNull("multiBarChart")


                // horizontal and stacked each default to false when the "multiBarChart" object or
                // the flag is missing.
                return ChartSettings(
                    axesSettings = AxesSettings(),
                    seriesSettings = listOf(
                        BarSeriesSettings(
                            horizontal = barSettings?.optBoolean("horizontal") ?: false,
                            stacked = barSettings?.optBoolean("stacked") ?: false,
                            keys = columnSettings.xColumnSettings,
                            groups = columnSettings.groupsSettings,
                            values = columnSettings.yColumnSettings
                        )
                    )
                )
            }
            "scatterChart" -> {
                // Scatter ignores the top-level "keys", "values" and "groups" arrays and reads
                // each role as one column object from setting.scatterChart. Without either object
                // the result is null.
                val settingObject = graph.getAsJsonObjectOrNull("setting") ?: return null
                val scatterObject = settingObject.getAsJsonObjectOrNull("scatterChart") ?: return null

                val xAxisJson = scatterObject.getAsJsonObjectOrNull("xAxis")
                val yAxisJson = scatterObject.getAsJsonObjectOrNull("yAxis")
                val groupJson = scatterObject.getAsJsonObjectOrNull("group")
                val sizeJson = scatterObject.getAsJsonObjectOrNull("size")

                // Each role yields a list of at most one column, empty when its member is absent.
                // The x and group modifiers are fixed as in the general case, while y and size
                // read their "aggr". A malformed column object throws out of fromJson here.
                val xAxis = if (xAxisJson != null) listOf(getColumnSettings(xAxisJson, ColumnModifier.GroupAndSort)) else listOf()
                val yAxis = if (yAxisJson != null) listOf(getColumnSettings(yAxisJson, null)) else listOf()
                val group = if (groupJson != null) listOf(getColumnSettings(groupJson, ColumnModifier.None)) else listOf()
                val size = if (sizeJson != null) listOf(getColumnSettings(sizeJson, null)) else listOf()

                // A "size" column turns the scatter into bubble settings. For example, xAxis,
                // yAxis and size present give BubbleSeriesSettings with one column each in keys,
                // values and sizes, and empty groups.
                if (size.isEmpty()) {
                    return ChartSettings(
                        axesSettings = AxesSettings(),
                        seriesSettings = listOf(
                            ScatterSeriesSettings(
                                keys = xAxis,
                                groups = group,
                                values = yAxis
                            )
                        )
                    )
                } else {
                    return ChartSettings(
                        axesSettings = AxesSettings(),
                        seriesSettings = listOf(
                            BubbleSeriesSettings(
                                keys = xAxis,
                                groups = group,
                                values = yAxis,
                                sizes = size
                            )
                        )
                    )
                }
            }
            else -> {
                return null
            }
        }
    }

    /**
     * Maps the stored "aggr" strings to modifiers. Any other string returns null, which
     * getColumnSettings turns into None.
     */
    private fun getColumnModifier(modifier: String): ColumnModifier? {
        return when (modifier) {
            "avg" -> ColumnModifier.Mean
            "max" -> ColumnModifier.Max
            "min" -> ColumnModifier.Min
            "sum" -> ColumnModifier.Sum
            "count" -> ColumnModifier.Count
            else -> null
        }
    }

    /**
     * Inverse of the string overload for the five aggregations. None, GroupAndSort and any other
     * modifier give null, and getColumnJson then writes no "aggr" member. For example, a value
     * column with Mean is written with "aggr": "avg" and read back as Mean.
     */
    private fun getColumnModifier(modifier: ColumnModifier): String? {
        return when (modifier) {
            ColumnModifier.Sum -> "sum"
            ColumnModifier.Count -> "count"
            ColumnModifier.Mean -> "avg"
            ColumnModifier.Min -> "min"
            ColumnModifier.Max -> "max"
            else -> null
        }
    }

    /**
     * Keeps the order of columnSettings, so fromJson rebuilds the columns in the same order.
     */
    private fun getColumnsJsonArray(columnSettings: List<ColumnSettings>, withoutModifier: Boolean): JsonArray {
        return JsonArray().apply {
            for (column in columnSettings) {
                add(getColumnJson(column, withoutModifier))
            }
        }
    }

    private fun getColumnJson(columnSettings: ColumnSettings, withoutModifier: Boolean): JsonObject {
        return JsonObject().also {
            it.addProperty("name", columnSettings.columnId.name)
            it.addProperty("index", columnSettings.columnId.index)

            if (withoutModifier) {
                // Key, group and scatter x and group columns are always written with "sum",
                // whatever modifier they hold, so their own modifier never reaches the JSON.
                it.addProperty("aggr", "sum")
            } else {
                val modifier = getColumnModifier(columnSettings.modifier)
                if (modifier != null) {
                    it.addProperty("aggr", modifier)
                }
            }
        }
    }

    /**
     * Writes into the caller's graph object in place and reports success; every false return
     * leaves graph unchanged. The members "keys", "groups", "values" and "mode" are replaced, and
     * the per-mode object under "setting" is reached through getOrCreateJsonObject.
     */
    fun toJson(graph: JsonObject, chartSettings: ChartSettings): Boolean {
        val seriesSettings = chartSettings.seriesSettings
        // Only single-series settings can be stored. For example, settings with both a line and a
        // bar series return false.
        if (seriesSettings.size != 1) {
            return false
        }

        val settings = seriesSettings[0]
        when (settings) {
            is LineSeriesSettings -> {

                // Settings whose column lists are all empty are not written, so an existing graph
                // keeps its previous columns and mode.
                if (settings.keys.isEmpty() && settings.values.isEmpty() && settings.groups.isEmpty()) {
                    return false
                }

                graph.add("keys", getColumnsJsonArray(settings.keys, true))
                graph.add("groups", getColumnsJsonArray(settings.groups, true))
                graph.add("values", getColumnsJsonArray(settings.values, false))

                val lineObject =
                    graph.getOrCreateJsonObject("setting").getOrCreateJsonObject("lineChart")
                lineObject.optSetProperty("stepped", settings.stepped)
                lineObject.optSetProperty("showPoints", settings.showPoints)

                // The mode written here selects the branch that fromJson takes when this object is
                // read back.
                graph.addProperty("mode", "lineChart")
                return true
            }
            is BarSeriesSettings -> {
                if (settings.keys.isEmpty() && settings.values.isEmpty() && settings.groups.isEmpty()) {
                    return false
                }

                graph.add("keys", getColumnsJsonArray(settings.keys, true))
                graph.add("groups", getColumnsJsonArray(settings.groups, true))
                graph.add("values", getColumnsJsonArray(settings.values, false))

                val barObject =
                    graph.getOrCreateJsonObject("setting").getOrCreateJsonObject("multiBarChart")
                barObject.optSetProperty("horizontal", settings.horizontal)
                barObject.optSetProperty("stacked", settings.stacked)

                graph.addProperty("mode", "multiBarChart")
                return true
            }
            is PieSeriesSettings -> {

                if (settings.keys.isEmpty() && settings.values.isEmpty() && settings.groups.isEmpty()) {
                    return false
                }

                graph.add("keys", getColumnsJsonArray(settings.keys, true))
                graph.add("groups", getColumnsJsonArray(settings.groups, true))
                graph.add("values", getColumnsJsonArray(settings.values, false))

                val pieObject =
                    graph.getOrCreateJsonObject("setting").getOrCreateJsonObject("pieChart")
                pieObject.optSetProperty("showPercents", settings.showPercents)

                graph.addProperty("mode", "pieChart")
                return true
            }
            is ScatterSeriesSettings, is BubbleSeriesSettings -> {
                // Scatter and bubble share one path: scatter supplies an empty size list, so the
                // steps below treat both alike.
                val keys: List<ColumnSettings>
                val groups: List<ColumnSettings>
                val values: List<ColumnSettings>
                val sizes: List<ColumnSettings>
                if (settings is ScatterSeriesSettings) {
                    keys = settings.keys
                    groups = settings.groups
                    values = settings.values
                    sizes = emptyList()
                } else {
                    settings as BubbleSeriesSettings
                    keys = settings.keys
                    groups = settings.groups
                    values = settings.values
                    sizes = settings.sizes
                }

                if (keys.isEmpty() && values.isEmpty() && groups.isEmpty() && sizes.isEmpty()) {
                    return false
                }

                // The full lists also go into the top-level arrays, although fromJson reads
                // scatter columns only from the "scatterChart" object.
                graph.add("keys", getColumnsJsonArray(keys, true))
                graph.add("groups", getColumnsJsonArray(groups, true))
                graph.add("values", getColumnsJsonArray(values, false))

                val scatterObject =
                    graph.getOrCreateJsonObject("setting").getOrCreateJsonObject("scatterChart")
                // Only the first column of each list is kept in the scatter object; for example,
                // two value columns store just the first as "yAxis". The y and size columns keep
                // their modifiers, which fromJson reads back.
                if (keys.isNotEmpty()) {
                    scatterObject.add("xAxis", getColumnJson(keys.first(), true))
                }
                if (values.isNotEmpty()) {
                    scatterObject.add("yAxis", getColumnJson(values.first(), false))
                }
                if (groups.isNotEmpty()) {
                    scatterObject.add("group", getColumnJson(groups.first(), true))
                }
                if (sizes.isNotEmpty()) {
                    scatterObject.add("size", getColumnJson(sizes.first(), false))
                }

                graph.addProperty("mode", "scatterChart")
                return true
            }
            is AreaSeriesSettings -> {
                // Area settings are written even when every column list is empty, unlike the other
                // modes.
                val stackedAreaChartSettings =
                    graph.getOrCreateJsonObject("setting").getOrCreateJsonObject("stackedAreaChart")

                when (settings.areaType) {
                    AreaSeries.Type.Stream -> {
                        stackedAreaChartSettings.addProperty("style", "stream")
                    }
                    AreaSeries.Type.Expanded -> {
                        stackedAreaChartSettings.addProperty("style", "expand")
                    }
                    else -> {
                        // Stacked is stored by removing "style", so a style left from an earlier
                        // stream or expand write does not survive; fromJson reads a missing style
                        // as Stacked.
                        stackedAreaChartSettings.remove("style")
                    }
                }

                graph.add("keys", getColumnsJsonArray(settings.keys, true))
                graph.add("groups", getColumnsJsonArray(settings.groups, true))
                graph.add("values", getColumnsJsonArray(settings.values, false))

                graph.addProperty("mode", "stackedAreaChart")
                return true
            }
            else -> {
                // Any other series type returns false and leaves graph untouched.
                return false
            }
        }
    }
}
