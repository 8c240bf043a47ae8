/*
 * Defines the abstract model of one chart series plus the shared helpers its implementations use.
 * Each subclass reports a SeriesType, rebuilds itself for a new DataFrame, produces let's-plot
 * features and writes itself to JSON. Reading JSON goes the other way: the "type" string is
 * matched against SeriesType ids and that type creates the settings. The companion helpers remap
 * column settings to a new frame by name, check that referenced columns exist, pick sampling from
 * column size, and apply the aggregation chosen by a column's modifier.
 */
package com.intellij.charts.settings.data

import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.intellij.charts.core.utils.GroupingResult
import com.intellij.charts.dataframe.DataFrame
import com.intellij.charts.dataframe.aggregation.Count
import com.intellij.charts.dataframe.aggregation.First
import com.intellij.charts.dataframe.aggregation.Last
import com.intellij.charts.dataframe.aggregation.Mad
import com.intellij.charts.dataframe.aggregation.Max
import com.intellij.charts.dataframe.aggregation.Mean
import com.intellij.charts.dataframe.aggregation.Median
import com.intellij.charts.dataframe.aggregation.Min
import com.intellij.charts.dataframe.aggregation.Prod
import com.intellij.charts.dataframe.aggregation.Std
import com.intellij.charts.dataframe.aggregation.Sum
import com.intellij.charts.dataframe.aggregation.Var
import com.intellij.charts.dataframe.columns.Column
import com.intellij.charts.settings.data.type.SeriesType
import com.intellij.charts.settings.data.type.SeriesTypes
import com.intellij.openapi.diagnostic.thisLogger
import com.intellij.openapi.util.text.StringUtil
import org.jetbrains.letsPlot.intern.Feature
import org.jetbrains.letsPlot.intern.layer.SamplingOptions
import org.jetbrains.letsPlot.sampling.samplingNone
import org.jetbrains.letsPlot.sampling.samplingSystematic

/**
 * Model class representing series with given series type and column settings.
 *
 * Serialization/deserialization to json is based on [toJson] interface method
 * and overloads of [fromJson] method within a companion object. Since one [SeriesSettings] implementation is usually
 * tied to one json structure, it is reasonable to follow this logic.
 */
abstract class SeriesSettings {
    /**
     * fromType matches the JSON "type" string against SeriesType ids, so this type's id is what
     * ties an implementation to its JSON form.
     */
    abstract val type: SeriesType

    /**
     * Returns the modified series settings with respect to a new dataframe.
     */
    abstract fun filterByNewDataFrame(dataFrame: DataFrame): SeriesSettings

    /**
     * Returns the corresponding let's plot layer.
     */
    abstract fun getLetsPlotLayer(dataFrame: DataFrame, chartIndex: Int): List<Feature>

    /**
     * Serializes series settings to a corresponding json object.
     */
    abstract fun toJson(): JsonObject

    abstract val isEmpty: Boolean

    /**
     * Declared abstract so every concrete subclass must supply its own equality.
     */
    abstract override fun equals(other: Any?): Boolean

    companion object {

        /**
         * The comparison is strict. A column of 10000 rows gets samplingSystematic(4000). A column
         * of exactly 4000 rows gets samplingNone.
         */
        fun getSampling(column: Column<*>): SamplingOptions {
            return if (column.size > 4000) {
                samplingSystematic(4000)
            } else {
                samplingNone
            }
        }

        /**
         * Grouped data is sampled by the size of its x column alone, whatever the other columns
         * hold.
         */
        internal fun getSampling(data: GroupingResult): SamplingOptions {
            return getSampling(data.xColumn)
        }

        /**
         * Get only those column settings which exist within a new dataframe.
         */
        fun filterByDataFrame(
            columnsSettings: List<ColumnSettings?>,
            dataFrame: DataFrame
        ): List<ColumnSettings> {
            // mapNotNull removes every settings entry that is null or whose column is absent, so the
            // result may be shorter than the input.
            return columnsSettings.mapNotNull { filterByDataFrame(it, dataFrame) }
        }

        /**
         * Returns null in three cases: the input is null, no column has that name, or the frame
         * gives no id for the column it found. Otherwise the result carries the new frame's id and
         * keeps the old modifier.
         */
        fun filterByDataFrame(
            columnSettings: ColumnSettings?,
            dataFrame: DataFrame
        ): ColumnSettings? {
            if (columnSettings == null) return null

            // Columns are matched by name
            if (!dataFrame.has(columnSettings.columnId.name)) return null

            val column = dataFrame.get(columnSettings.columnId.name)
            val columnId = dataFrame.getColumnId(column)
            // The id comes from the new frame, so an id taken from an older frame is swapped for
            // the one attached to the same-named column here.
            if (columnId != null) {
                return ColumnSettings(columnId, columnSettings.modifier)
            } else {
                return null
            }
        }

        /**
         * The joined names are cut to 60 characters with an ellipsis. A suffix length of 0 keeps
         * none of the text's tail after the ellipsis.
         */
        fun getPresentableAxisText(columnSettings: Collection<ColumnSettings>, separator: CharSequence = ", "): String {
            return StringUtil.shortenTextWithEllipsis(columnSettings.joinToString(separator) { it.name }, 60, 0)
        }

        /**
         * Expects a "type" string member. Unlike the string overload, this one has no try/catch
         * around the lookup.
         */
        fun fromJson(json: JsonObject): SeriesSettings? {
            val type = json["type"].asString
            return fromType(type, json)
        }

        /**
         * Deserializes series settings from given json (string) representation.
         */
        fun fromJson(jsonString: String): SeriesSettings? {
            // Only JsonParseException is caught. It is logged as a warning with the raw text and
            // gives null, and any other exception propagates.
            try {
                val json = JsonParser.parseString(jsonString).asJsonObject
                val type = json["type"].asString
                return fromType(type, json)
            } catch (ex: JsonParseException) {
                thisLogger().warn("Unable to parse json: $jsonString")
                return null
            }
        }

        /**
         * Takes the first SeriesType whose id equals the string. An unknown id is logged as an
         * error and yields null; otherwise the matched type builds the settings from the same
         * JSON.
         */
        fun fromType(type: String, json: JsonObject): SeriesSettings? {
            val seriesType = SeriesTypes.types.find { it.id == type }
            if (seriesType == null) {
                thisLogger().error("Unsupported series type $type")
                return null
            }
            return seriesType.createSettings(json)
        }

        /**
         * Returns true only when every column in every list is present, checked by columnId rather
         * than by name. No lists, or only empty lists, give true.
         */
        fun dataFrameHasAllColumns(
            dataFrame: DataFrame,
            vararg columnsLists: List<ColumnSettings>
        ): Boolean {
            return columnsLists.none { columns ->
                columns.any { !dataFrame.has(it.columnId) }
            }
        }

        /**
         * Single-settings form of the check above. Calling it with no arguments returns true.
         */
        fun dataFrameHasAllColumns(
            dataFrame: DataFrame,
            vararg columns: ColumnSettings
        ): Boolean {
            return columns.none {
                !dataFrame.has(it.columnId)
            }
        }

        /**
         * Only Mean, Var, Mad, Std and Prod ask the aggregation whether it supports the column.
         * Every other modifier is reported as supported without looking at the data.
         */
        fun columnAggregationSupported(y: ColumnSettings, df: DataFrame): Boolean {
            return when (y.modifier) {
                ColumnModifier.Mean -> Mean.supports(df[y.columnId])
                ColumnModifier.Var -> Var.supports(df[y.columnId])
                ColumnModifier.Mad -> Mad.supports(df[y.columnId])
                ColumnModifier.Std -> Std.supports(df[y.columnId])
                ColumnModifier.Prod -> Prod.supports(df[y.columnId])
                else -> true
            }
        }

        /**
         * Each modifier runs its aggregation's process and casts the result to Column<Any>, so
         * callers get one column type. A modifier with no branch returns the raw column. The frame
         * is indexed by columnId, so existence is worth checking first, for example with
         * dataFrameHasAllColumns.
         */
        fun getAggregatedColumn(y: ColumnSettings, df: DataFrame): Column<Any> {
            return when (y.modifier) {
                ColumnModifier.Mean -> Mean.process(df[y.columnId]).cast<Any>()
                ColumnModifier.Var -> Var.process(df[y.columnId]).cast<Any>()
                ColumnModifier.Mad -> Mad.process(df[y.columnId]).cast<Any>()
                ColumnModifier.Std -> Std.process(df[y.columnId]).cast<Any>()
                ColumnModifier.Prod -> Prod.process(df[y.columnId]).cast<Any>()
                ColumnModifier.Sum -> Sum.process(df[y.columnId]).cast<Any>()
                ColumnModifier.Count -> Count.process(df[y.columnId]).cast<Any>()
                ColumnModifier.Median -> Median.process(df[y.columnId]).cast<Any>()
                ColumnModifier.First -> First.process(df[y.columnId]).cast<Any>()
                ColumnModifier.Last -> Last.process(df[y.columnId]).cast<Any>()
                ColumnModifier.Min -> Min.process(df[y.columnId]).cast<Any>()
                ColumnModifier.Max -> Max.process(df[y.columnId]).cast<Any>()
                else -> df[y.columnId].cast<Any>()
            }
        }
    }
}
