/*
 * Stores an area chart's key, group and value column lists, its area type and a legend flag, and
 * converts them to and from JSON. It also turns the settings into Lets-Plot area layers.
 * getLetsPlotLayer groups the data frame through GroupingUtils and then builds one cumulative
 * column per value series. Each band's y is the previous band's y plus its own value, so the bands
 * stack. Expanded scales every point to a percentage of the absolute total, and Stream starts the
 * stack at minus half that total.
 */
package com.intellij.charts.settings.data

import com.google.gson.JsonObject
import com.intellij.charts.core.series.AreaSeries
import com.intellij.charts.core.series.AreaSeries.Type
import com.intellij.charts.core.utils.GroupingUtils
import com.intellij.charts.dataframe.DataFrame
import com.intellij.charts.dataframe.columns.DoubleColumn
import com.intellij.charts.dataframe.columns.getDoubleOrZero
import com.intellij.charts.settings.data.type.AreaSeriesType
import com.intellij.charts.settings.data.type.SeriesType
import com.intellij.charts.style.ChartsConfig
import com.intellij.charts.utils.optBoolean
import com.intellij.charts.utils.optColumnSettingsList
import com.intellij.charts.utils.optSet
import com.intellij.charts.utils.optSetProperty
import com.intellij.openapi.diagnostic.Logger
import org.jetbrains.letsPlot.geom.geomArea
import org.jetbrains.letsPlot.intern.Feature
import org.jetbrains.letsPlot.label.ylab
import org.jetbrains.letsPlot.tooltips.layerTooltips
import kotlin.math.abs

class AreaSeriesSettings(
  val keys: List<ColumnSettings> = emptyList(),
  val groups: List<ColumnSettings> = emptyList(),
  val values: List<ColumnSettings> = emptyList(),
  val areaType: AreaSeries.Type = AreaSeries.Type.Stacked,
  var showLegend: Boolean = false,
) : SeriesSettings() {
  override val type: SeriesType = AreaSeriesType.instance

  /**
   * An absent areaType gives Stacked. A name that matches no enum constant makes valueOf throw
   * IllegalArgumentException.
   */
  constructor(json: JsonObject) : this(
    keys = json.optColumnSettingsList("keys"),
    groups = json.optColumnSettingsList("groups"),
    values = json.optColumnSettingsList("values"),
    areaType = if (json.has("areaType")) AreaSeries.Type.valueOf(json.get("areaType").asString) else AreaSeries.Type.Stacked,
    showLegend = json.optBoolean("showLegend"),
  )

  /**
   * areaType is always written by its enum name, so the JSON constructor can read it back with
   * valueOf.
   */
  override fun toJson(): JsonObject {
    return JsonObject().apply {
      addProperty("type", type.id)
      optSet("keys", keys)
      optSet("groups", groups)
      optSet("values", values)
      addProperty("areaType", areaType.name)
      optSetProperty("showLegend", showLegend)
    }
  }

  /**
   * Only the column lists count, so settings that differ just in areaType or showLegend are still
   * empty.
   */
  override val isEmpty: Boolean
    get() = keys.isEmpty() && groups.isEmpty() && values.isEmpty()

  override fun equals(other: Any?): Boolean {
    return (other as? AreaSeriesSettings)?.let {
      it.keys == keys
      && it.groups == groups
      && it.values == values
      && it.areaType == areaType
      && it.showLegend == showLegend
    } ?: false
  }

  /**
   * Each column list is passed through filterByDataFrame against the new frame, while areaType and
   * showLegend carry over unchanged.
   */
  override fun filterByNewDataFrame(dataFrame: DataFrame): AreaSeriesSettings {
    return AreaSeriesSettings(
      keys = SeriesSettings.filterByDataFrame(keys, dataFrame),
      groups = SeriesSettings.filterByDataFrame(groups, dataFrame),
      values = SeriesSettings.filterByDataFrame(values, dataFrame),
      areaType = areaType,
      showLegend = showLegend,
    )
  }
  override fun getLetsPlotLayer(dataFrame: DataFrame, chartIndex: Int): List<Feature> {
    // Keys and values are required but groups may be empty. A frame missing any listed column
    // gives no layers and logs no warning.
    if (keys.isEmpty() || values.isEmpty()) {
      Logger.getInstance(AreaSeriesSettings::class.java).warn("Area settings series should have at least one X and one Y axis.")
      return emptyList()
    } else if (!SeriesSettings.dataFrameHasAllColumns(dataFrame, keys, groups, values)) {
      return emptyList()
    }

    val res = GroupingUtils.get(dataFrame, keys, groups, values) ?: return emptyList()
    // The shared baseline starts at zero for Stacked and Expanded, and Stream overwrites it below.
    val previousColumnData = MutableList(res.xColumn.size) { 0.0 }
    var previousColumn = DoubleColumn("", previousColumnData)
    // The sums are only filled for Expanded. With values 2 and -3 at a point, the sum is 5, so the
    // first band reaches 40 and the second reaches 40 - 60 = -20.
    val sums = MutableList(res.xColumn.size) { index ->
      when (areaType) {
        Type.Expanded -> res.yColumns.sumOf { column -> abs(column.getDoubleOrZero(index)) }
        else -> 0.0
      }
    }
    if (areaType == Type.Stream) {
      // The stream baseline is derived from the sum of the absolute non-null values at each point
      (0 until res.xColumn.size).forEach { index ->
        var sum = .0
        // This counts only the series that are not null at this index.
        var notNullCount = 0
        res.yColumns.forEach {
          if (it.isNotNull(index)) {
            sum += abs(it.getDoubleOrZero(index))
            notNullCount++
          }
        }
        // Minus half the total centres the stacked bands around zero. With no non-null series the
        // baseline stays at 0.0.
        previousColumnData[index] = when (notNullCount) {
          0 -> 0.0
          else -> -sum / 2
        }
      }
    }

    return buildList {
      // Every series yields exactly one layer, in yColumns order.
      res.yColumns.forEach { column ->
        val currentColumn = DoubleColumn(column.name, MutableList(previousColumn.size) { index ->
          if (areaType == Type.Expanded) {
            previousColumn.getDoubleOrZero(index) + (column.getDoubleOrZero(index) * 100) / sums[index]
          } else {
            previousColumn.getDoubleOrZero(index) + column.getDoubleOrZero(index)
          }
        })
        // size is the number of layers already added, so each series takes the next palette colour
        // after chartIndex.
        add(geomArea(
          data = mutableMapOf(
            res.xColumn.name to res.xColumn.toList(),
            currentColumn.name to currentColumn.toList()
          ),
          showLegend = false,
          sampling = getSampling(res),
          fillColor = ChartsConfig.instance.settings.getPaletteColor(chartIndex + size),
          color = ChartsConfig.instance.settings.getPaletteColor(chartIndex + size),
          tooltips = layerTooltips()
            .line(res.xColumn.name + "|@{" + res.xColumn.name + "}")
            .line(currentColumn.name + "|@{" + currentColumn.name + "}"),
          alpha = 0.3
        ) {
          // The aesthetics name columns in this layer's own data map, not in the original frame.
          x = res.xColumn.name
          y = currentColumn.name
        })
        // This must come after the layer is built so that the next series stacks on this one's
        // top.
        previousColumn = currentColumn
      }
      // A single y label is added after all bands, built from the value columns.
      add(ylab(SeriesSettings.getPresentableAxisText(values)))
    }
  }

  /**
   * type is mixed in even though equals does not compare it. That is harmless because it is the
   * same for every instance.
   */
  override fun hashCode(): Int {
    var result = type.hashCode()
    result = 31 * result + keys.hashCode()
    result = 31 * result + groups.hashCode()
    result = 31 * result + values.hashCode()
    result = 31 * result + areaType.hashCode()
    result = 31 * result + showLegend.hashCode()
    return result
  }
}
