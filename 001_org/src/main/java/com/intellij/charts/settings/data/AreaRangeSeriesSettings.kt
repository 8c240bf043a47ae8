/*
 * Holds the column choices of an area range series and draws them as filled ribbons. The settings
 * round-trip through JSON and can be pruned to the columns of a new frame. To draw, the low and
 * high columns are grouped separately against the same keys and groups, and each low series is
 * paired with a high series to form one band.
 */
package com.intellij.charts.settings.data

import com.google.gson.JsonObject
import com.intellij.charts.core.utils.GroupingUtils
import com.intellij.charts.dataframe.DataFrame
import com.intellij.charts.settings.data.type.AreaRangeSeriesType
import com.intellij.charts.settings.data.type.SeriesType
import com.intellij.charts.style.ChartsConfig
import com.intellij.charts.utils.optBoolean
import com.intellij.charts.utils.optColumnSettings
import com.intellij.charts.utils.optColumnSettingsList
import com.intellij.charts.utils.optSet
import com.intellij.charts.utils.optSetProperty
import com.intellij.openapi.diagnostic.thisLogger
import org.jetbrains.letsPlot.geom.geomRibbon
import org.jetbrains.letsPlot.intern.Feature
import org.jetbrains.letsPlot.label.ylab
import org.jetbrains.letsPlot.tooltips.layerTooltips

/**
 * A band between a low and a high value column over the key column, one band per group.
 */
class AreaRangeSeriesSettings(
  val keys: List<ColumnSettings> = emptyList(),
  val groups: List<ColumnSettings> = emptyList(),
  val yLow: ColumnSettings? = null,
  val yHigh: ColumnSettings? = null,
  var showLegend: Boolean = false,
) : SeriesSettings() {
  override val type: SeriesType = AreaRangeSeriesType.instance

  constructor(json: JsonObject) : this(
    json.optColumnSettingsList("keys"),
    json.optColumnSettingsList("groups"),
    json.optColumnSettings("low"),
    json.optColumnSettings("high"),
    json.optBoolean("showLegend")
  )

  /**
   * The keys "low" and "high" match those the JSON constructor reads, so stored settings load back
   * the same.
   */
  override fun toJson(): JsonObject = JsonObject().apply {
    addProperty("type", type.id)
    optSet("keys", keys)
    optSet("groups", groups)
    optSet("low", yLow)
    optSet("high", yHigh)
    optSetProperty("showLegend", showLegend)
  }

  /**
   * showLegend is ignored here, so settings holding only a legend flag still count as empty.
   */
  override val isEmpty: Boolean
    get() = keys.isEmpty() && groups.isEmpty() && yLow == null && yHigh == null

  override fun equals(other: Any?): Boolean =
    other is AreaRangeSeriesSettings && other.keys == keys && other.groups == groups &&
    other.yLow == yLow && other.yHigh == yHigh && other.showLegend == showLegend

  /**
   * type is constant for this class, so hashing it stays consistent with equals. showLegend is a
   * var used in both, so it should not change while the settings serve as a hash key.
   */
  override fun hashCode(): Int = listOf(type, keys, groups, yLow, yHigh, showLegend).hashCode()

  override fun filterByNewDataFrame(dataFrame: DataFrame): AreaRangeSeriesSettings = AreaRangeSeriesSettings(
    filterByDataFrame(keys, dataFrame),
    filterByDataFrame(groups, dataFrame),
    filterByDataFrame(yLow, dataFrame),
    filterByDataFrame(yHigh, dataFrame),
    showLegend
  )

  override fun getLetsPlotLayer(dataFrame: DataFrame, chartIndex: Int): List<Feature> {
    if (keys.isEmpty() || yLow == null || yHigh == null) {
      thisLogger().warn("Area range series should have one X axis and both low and high values.")
      return emptyList()
    }
    // A frame lacking a chosen column, or a grouping that yields null, returns no layers and logs
    // no warning.
    if (!dataFrameHasAllColumns(dataFrame, keys, groups) || !dataFrameHasAllColumns(dataFrame, yLow, yHigh)) {
      return emptyList()
    }
    val low = GroupingUtils.get(dataFrame, keys, groups, listOf(yLow)) ?: return emptyList()
    val high = GroupingUtils.get(dataFrame, keys, groups, listOf(yHigh)) ?: return emptyList()
    // The x column comes from the low grouping only; both groupings use the same keys and groups.
    val x = low.xColumn
    // With groups, each series name starts with its group; sorted by name, low and high series of a group pair up.
    val bands = low.yColumns.sortedBy { it.name }.zip(high.yColumns.sortedBy { it.name })
    return bands.mapIndexed { index, (lowColumn, highColumn) ->
      val color = ChartsConfig.instance.settings.getPaletteColor(chartIndex + index)
      // With chartIndex 2, bands 0 and 1 take palette colours 2 and 3. Line and fill share that
      // colour, and the fill is drawn at 0.3 alpha.
      geomRibbon(
        data = mapOf(x.name to x.toList(), lowColumn.name to lowColumn.toList(), highColumn.name to highColumn.toList()),
        showLegend = showLegend,
        sampling = getSampling(low),
        color = color,
        fill = color,
        alpha = 0.3,
        tooltips = layerTooltips()
          .line("${x.name}|@{${x.name}}")
          .line("${lowColumn.name}|@{${lowColumn.name}}")
          .line("${highColumn.name}|@{${highColumn.name}}"),
      ) {
        this.x = x.name
        ymin = lowColumn.name
        ymax = highColumn.name
      }
    } + ylab(getPresentableAxisText(listOf(yLow, yHigh)))
  }
}
