/*
 * Holds the settings of a pie series (value, group and key column lists plus a percent flag and a
 * legend flag) and turns them into Lets-Plot pie layers for a DataFrame. Settings are read from
 * JSON by the secondary constructor, written back by toJson, and rebuilt against another frame by
 * filterByNewDataFrame. getLetsPlotLayer checks the columns and, when keys are given, groups rows
 * by keys and groups and aggregates each value column. With several value columns it stacks their
 * results, with labels repeated to match. Every failed check ends with an empty layer list.
 */
package com.intellij.charts.settings.data

import com.google.gson.JsonObject
import com.intellij.charts.core.utils.GroupingUtils
import com.intellij.charts.dataframe.DataFrame
import com.intellij.charts.dataframe.columns.DoubleColumn
import com.intellij.charts.dataframe.columns.StringColumn
import com.intellij.charts.settings.data.type.PieSeriesType
import com.intellij.charts.settings.data.type.SeriesType
import com.intellij.charts.utils.optBoolean
import com.intellij.charts.utils.optColumnSettingsList
import com.intellij.charts.utils.optSet
import com.intellij.charts.utils.optSetProperty
import com.intellij.openapi.diagnostic.Logger
import com.intellij.util.ui.JBUI
import org.jetbrains.letsPlot.Stat
import org.jetbrains.letsPlot.commons.values.Color
import org.jetbrains.letsPlot.geom.geomPie
import org.jetbrains.letsPlot.intern.Layer
import org.jetbrains.letsPlot.tooltips.layerTooltips

/**
 * Immutable column lists with mutable display flags; equality and hashing cover all five
 * properties.
 */
class PieSeriesSettings(
    val values: List<ColumnSettings> = emptyList(),
    val groups: List<ColumnSettings> = emptyList(),
    val keys: List<ColumnSettings> = emptyList(),

    var showPercents: Boolean = false,
    var showLegend: Boolean = true
) : SeriesSettings() {
    /**
     * Its id is written as the "type" property by toJson.
     */
    override val type: SeriesType = PieSeriesType.instance

    /**
     * showLegend falls back to true when the key is absent, matching the primary constructor's
     * default.
     */
    constructor(json: JsonObject) : this(
        values = json.optColumnSettingsList("values"),
        groups = json.optColumnSettingsList("groups"),
        keys = json.optColumnSettingsList("keys"),
        showPercents = json.optBoolean("showPercents"),
        showLegend = json.optBoolean("showLegend", true)
    )

    /**
     * Writes the same keys the JSON constructor reads, plus the type id.
     */
    override fun toJson(): JsonObject {
        return JsonObject().apply {
            addProperty("type", type.id)
            optSet("keys", keys)
            optSet("groups", groups)
            optSet("values", values)
            optSetProperty("showPercents", showPercents)
            // Written also when false: a missing showLegend reads back as true.
            addProperty("showLegend", showLegend)
        }
    }

    /**
     * Only the column lists count; the two flags never make the settings non-empty.
     */
    override val isEmpty: Boolean
        get() = keys.isEmpty() && groups.isEmpty() && values.isEmpty()

    override fun equals(other: Any?): Boolean {
        return other is PieSeriesSettings
                && other.keys == keys
                && other.groups == groups
                && other.values == values
                && other.showPercents == showPercents
                && other.showLegend == showLegend
    }

    /**
     * Each column list goes through the inherited filterByDataFrame, and both flags are copied
     * unchanged.
     */
    override fun filterByNewDataFrame(dataFrame: DataFrame) = PieSeriesSettings(
        values = filterByDataFrame(values, dataFrame),
        groups = filterByDataFrame(groups, dataFrame),
        keys = filterByDataFrame(keys, dataFrame),
        showPercents,
        showLegend
    )

    /**
     * Returns at most one layer. Each early exit returns an empty list, so callers get no pie
     * rather than an error.
     */
    override fun getLetsPlotLayer(dataFrame: DataFrame, chartIndex: Int): List<Layer> {
        if (values.isEmpty()) {
            Logger.getInstance(PieSeriesSettings::class.java).warn("Pie series should have one categories axis.")
            return emptyList()
        }

        // Missing columns exit silently, with no warning unlike the other checks.
        if (!dataFrameHasAllColumns(dataFrame, keys, groups, values)) {
            return emptyList()
        }

        val layers = mutableListOf<Layer>()

        if (keys.isEmpty()) {
            val df = GroupingUtils.getGroupedDataFrame(keys, dataFrame)
            val mainColumn: NumericalColumn = keys.firstOrNull()?.let {
                getAggregatedColumn(values.first(), df).cast()
            } ?: df[values.first().columnId].cast()
            // A non-numeric column cannot size slices, so the series is dropped.
            if (!mainColumn.isNumerical) {
                Logger.getInstance(PieSeriesSettings::class.java).warn("Pie series accepts only number column.")
                return emptyList()
            }
            val labelColumn = keys.firstOrNull()?.let {
                if (df.has(it.columnId.name)) df[it.columnId] else null
            }

            // The map keys are column names, which the geomPie mapping below refers to by name.
            val data: Map<String, Any> = buildMap {
                put(mainColumn.name, mainColumn.toList())
                labelColumn?.let { put(it.name, it.toList()) }
            }

            // In each Lets-Plot tooltip line, the text before '|' is the label and @{name} shows
            // that column's value.
            val tooltips = layerTooltips()
                .line("${mainColumn.name}|@{${mainColumn.name}}")
            labelColumn?.let {
                tooltips.line("${it.name}|@{${it.name}}")
            }

            // No stat is passed here, so the library's default stat for pies applies. Zero stroke
            // and a transparent outline leave only the theme's separator colour between slices.
            layers += geomPie(
                data = data,
                sampling = getSampling(mainColumn),
                color = Color.TRANSPARENT,
                size = 1,
                showLegend = showLegend,
                tooltips = tooltips,
                stroke = 0.0,
                spacerColor = JBUI.CurrentTheme.CustomFrameDecorations.separatorForeground(),
                sizeUnit = "y"
            ) {
                // Slice angle comes from the value column; fill colour comes from the label column
                // only when one exists.
                slice = mainColumn.name
                if (labelColumn != null) {
                    fill = labelColumn.name
                }
            }
            return layers
        }

        // Keys come before groups, so rows are grouped by both and labelled by one joined column
        // built from them.
        val groupingColumns = keys + groups
        val df = GroupingUtils.getGroupedDataFrame(groupingColumns, dataFrame)
        val labelColumn = GroupingUtils.getJoinedColumn(groupingColumns, df)

        val mainColumn: NumericalColumn
        val finalLabelColumn: StringColumn
        // With several value columns, each column's aggregated results are appended in turn. For
        // example, groups A, B, C with value columns x and y give six slices x(A), x(B), x(C),
        // y(A), y(B), y(C), labelled A, B, C, A, B, C.
        if (values.size != 1) {
            // Compares every value column's type with the first one's type.
            val hasDifferentTypes = values.any {
                df[it.columnId].type != df[values.first().columnId].type
            }
            @Suppress("UNCHECKED_CAST")
            val finalMainColumn = if (hasDifferentTypes) {
                ArrayList<Number?>(values.size * df.rowsCount)
            } else {
                df[values.first().columnId].type.createDataArray() as ArrayList<Number?>
            }

            for (value in values) {
                val col = getAggregatedColumn(value, df)
                if (hasDifferentTypes) {
                    for (i in 0 until col.size) {
                        finalMainColumn.add(col.getDouble(i))
                    }
                } else {
                    @Suppress("UNCHECKED_CAST")
                    finalMainColumn.addAll(col.toList() as Collection<Number>)
                }
            }

            // Mixed types are all read through getDouble into one Double column named "values".
            // Matching types keep the first column's type in a column named "data".
            mainColumn = if (hasDifferentTypes) {
                val data = ArrayList<Double?>(values.size * df.rowsCount)

                for (value in values) {
                    val col = getAggregatedColumn(value, df)
                    for (i in 0 until col.size) {
                        data.add(col.getDouble(i))
                    }
                }

                DoubleColumn("values", data)
            } else {
                @Suppress("UNCHECKED_CAST")
                val data = df[values.first().columnId].type.createDataArray() as ArrayList<Number>
                for (value in values) {
                    val col = getAggregatedColumn(value, df)
                    @Suppress("UNCHECKED_CAST")
                    data.addAll((col.toList() as Collection<Number>))
                }
                df[values.first().columnId].type.createDataColumn("data", data).cast()
            }

            // Labels repeat once per value column so they line up with the stacked values
            val finalLabelData = ArrayList<String?>(labelColumn.size * values.size)
            repeat(values.size) {
                finalLabelData.addAll(labelColumn.toList())
            }
            finalLabelColumn = StringColumn(labelColumn.name, finalLabelData)
        } else {
            // A single value column must support its chosen aggregation in a pie before it is
            // aggregated per group.
            val column = values.first()
            if (!columnAggregationSupported(column, df)) {
                Logger.getInstance(PieSeriesSettings::class.java)
                    .warn("Column ${column.columnId.name} aggregation ${column.modifier.title} not supported in pie chart.")
                return emptyList()
            }
            // Yields one aggregated value per grouped row, aligned with labelColumn.
            mainColumn = getAggregatedColumn(column, df).cast()

            if (!mainColumn.isNumerical) {
                Logger.getInstance(PieSeriesSettings::class.java)
                    .warn("Pie series accepts only numerical column, but ${mainColumn.name} is not numerical.")
                return emptyList()
            }
            // No repetition is needed here, because there is one label per grouped row.
            finalLabelColumn = labelColumn
        }

        // The tooltip shows the group label first and then its value.
        val tooltips = layerTooltips()
            .line("${finalLabelColumn.name}|@{${finalLabelColumn.name}}")
            .line("${mainColumn.name}|@{${mainColumn.name}}")

        val data: Map<String, Any> = buildMap {
            put(mainColumn.name, mainColumn.toList())
            put(finalLabelColumn.name, finalLabelColumn.toList())
        }

        // Stat.identity makes the library use the already aggregated values as given, instead of
        // computing them again.
        layers += geomPie(
            data = data,
            stat = Stat.identity,
            showLegend = showLegend,
            size = 1,
            color = Color.TRANSPARENT,
            tooltips = tooltips,
            sampling = getSampling(mainColumn),
            stroke = 0.0,
            spacerColor = JBUI.CurrentTheme.CustomFrameDecorations.separatorForeground(),
            sizeUnit = "y"
        ) {
            slice = mainColumn.name
            // Fill is always mapped on this path, so each group gets its own colour and legend
            // entry.
            fill = finalLabelColumn.name
        }

        return layers
    }

    /**
     * Combines the same five properties that equals compares, plus the type, which is fixed for
     * this class. Equal objects therefore hash equally.
     */
    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + keys.hashCode()
        result = 31 * result + values.hashCode()
        result = 31 * result + groups.hashCode()
        result = 31 * result + showLegend.hashCode()
        result = 31 * result + showPercents.hashCode()
        return result
    }
}
