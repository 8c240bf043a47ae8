/*
 * Holds the settings of one line-chart series: column lists for X keys, groups and Y values, plus
 * flags for stepped lines, point markers and legend. The settings are read from and written to
 * JSON through the secondary constructor and toJson, and compare by value. getLetsPlotLayer turns
 * them into Lets-Plot features. It groups the data frame, adds one line or step layer per Y column
 * with optional point layers, and ends with a single Y-axis label.
 */
package com.intellij.charts.settings.data

import com.google.gson.JsonObject
import com.intellij.charts.core.utils.GroupingUtils
import com.intellij.charts.dataframe.DataFrame
import com.intellij.charts.settings.data.type.LineSeriesType
import com.intellij.charts.settings.data.type.SeriesType
import com.intellij.charts.style.ChartsConfig
import com.intellij.charts.utils.optBoolean
import com.intellij.charts.utils.optColumnSettingsList
import com.intellij.charts.utils.optSet
import com.intellij.charts.utils.optSetProperty
import com.intellij.openapi.diagnostic.thisLogger
import org.jetbrains.letsPlot.geom.geomLine
import org.jetbrains.letsPlot.geom.geomPoint
import org.jetbrains.letsPlot.geom.geomStep
import org.jetbrains.letsPlot.intern.Feature
import org.jetbrains.letsPlot.label.ylab
import org.jetbrains.letsPlot.tooltips.layerTooltips

class LineSeriesSettings(
  val keys: List<ColumnSettings> = emptyList(),
  val groups: List<ColumnSettings> = emptyList(),
  val values: List<ColumnSettings> = emptyList(),
  var stepped: Boolean = false,
  var showPoints: Boolean = false,
  var showLegend: Boolean = false,
) : SeriesSettings() {
  override val type: SeriesType = LineSeriesType.instance

  /**
   * Reads the same keys that toJson writes, so saved settings read back equal to the ones that
   * were saved.
   */
  constructor(json: JsonObject) : this(
    json.optColumnSettingsList("keys"),
    json.optColumnSettingsList("groups"),
    json.optColumnSettingsList("values"),
    json.optBoolean("stepped"),
    json.optBoolean("showPoints"),
    json.optBoolean("showLegend")
  )

  override fun toJson(): JsonObject {
    val obj = JsonObject()
    obj.addProperty("type", type.id)
    obj.optSet("keys", keys)
    obj.optSet("groups", groups)
    obj.optSet("values", values)
    obj.optSetProperty("stepped", stepped)
    obj.optSetProperty("showPoints", showPoints)
    obj.optSetProperty("showLegend", showLegend)
    return obj
  }

  /**
   * Only the column lists count here, so a series with just its flags set is still empty.
   */
  override val isEmpty: Boolean
    get() = keys.isEmpty() && groups.isEmpty() && values.isEmpty()

  override fun equals(other: Any?): Boolean =
    other is LineSeriesSettings &&
    other.keys == keys &&
    other.groups == groups &&
    other.values == values &&
    other.stepped == stepped &&
    other.showPoints == showPoints &&
    other.showLegend == showLegend

  /**
   * Keeps all three flags and filters each column list against the new frame.
   */
  override fun filterByNewDataFrame(dataFrame: DataFrame): LineSeriesSettings =
    LineSeriesSettings(
      filterByDataFrame(keys, dataFrame),
      filterByDataFrame(groups, dataFrame),
      filterByDataFrame(values, dataFrame),
      stepped, showPoints, showLegend
    )

  override fun getLetsPlotLayer(dataFrame: DataFrame, chartIndex: Int): List<Feature> {
    // X and Y columns are both required, while groups are optional.
    if (keys.isEmpty() || values.isEmpty()) {
      thisLogger().warn("Line series should have at least one X and one Y axis.")
      return emptyList()
    }
    if (!dataFrameHasAllColumns(dataFrame, keys, groups, values)) {
      return emptyList()
    }
    // When grouping gives no result, the chart gets no layers and no axis label.
    val res = GroupingUtils.get(dataFrame, keys, groups, values) ?: return emptyList()
    return buildList {
      // With chartIndex 2 and showPoints on, the first Y column takes palette color 2 and the
      // second takes color 4, because each iteration adds two features before the next color is
      // read.
      for (yColumn in res.yColumns) {
        // Each layer gets its own two-column map built from the shared X column and one Y column.
        val data = mapOf(res.xColumn.name to res.xColumn.toList(), yColumn.name to yColumn.toList())
        // Each added layer shifts the palette index, so every series gets its own color
        val color = ChartsConfig.instance.settings.getPaletteColor(chartIndex + size)
        val tooltips = layerTooltips()
          .line("${res.xColumn.name}|@{${res.xColumn.name}}")
          .line("${yColumn.name}|@{${yColumn.name}}")
        if (stepped) {
          add(geomStep(data, showLegend = false, sampling = getSampling(res), color = color, tooltips = tooltips) {
            x = res.xColumn.name
            y = yColumn.name
          })
        }
        else {
          add(geomLine(data, showLegend = false, sampling = getSampling(res), color = color, tooltips = tooltips) {
            x = res.xColumn.name
            y = yColumn.name
          })
        }
        if (showPoints) {
          // Points reuse the line's color, so markers match their series.
          add(geomPoint(data, showLegend = false, color = color, sampling = getSampling(res)) {
            x = res.xColumn.name
            y = yColumn.name
          })
        }
      }
      // The label is added once, after the loop, and covers all value columns.
      add(ylab(getPresentableAxisText(values)))
    }
  }

  /**
   * Mixes in the same fields as equals plus the fixed type, so equal settings hash equally.
   */
  override fun hashCode(): Int {
    var result = type.hashCode()
    result = 31 * result + keys.hashCode()
    result = 31 * result + groups.hashCode()
    result = 31 * result + values.hashCode()
    result = 31 * result + stepped.hashCode()
    result = 31 * result + showPoints.hashCode()
    result = 31 * result + showLegend.hashCode()
    return result
  }
}
