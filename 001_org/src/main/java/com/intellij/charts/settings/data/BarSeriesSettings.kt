/*
 * Describes one bar-chart series as key, group and value column selections plus orientation,
 * stacking and legend flags, and round-trips them through JSON. getLetsPlotLayer checks the
 * columns against a data frame, groups the frame through GroupingUtils and keeps only its numeric
 * value columns. It then builds one Lets-Plot bar layer: a single-colour layer when one value
 * column remains, otherwise a long-format layer in which each value column becomes a fill group.
 */
package com.intellij.charts.settings.data

import com.google.gson.JsonObject
import com.intellij.charts.core.utils.GroupingUtils
import com.intellij.charts.dataframe.DataFrame
import com.intellij.charts.settings.data.type.BarSeriesType
import com.intellij.charts.settings.data.type.SeriesType
import com.intellij.charts.style.ChartsConfig
import com.intellij.charts.utils.optBoolean
import com.intellij.charts.utils.optColumnSettingsList
import com.intellij.charts.utils.optSet
import com.intellij.charts.utils.optSetProperty
import com.intellij.openapi.diagnostic.Logger
import org.jetbrains.letsPlot.geom.geomBar
import org.jetbrains.letsPlot.intern.Layer
import org.jetbrains.letsPlot.intern.PosKind
import org.jetbrains.letsPlot.intern.layer.PosOptions
import org.jetbrains.letsPlot.tooltips.layerTooltips

class BarSeriesSettings(
  var horizontal: Boolean = false,
  var stacked: Boolean = false,
  val keys: List<ColumnSettings> = emptyList(),
  val groups: List<ColumnSettings> = emptyList(),
  val values: List<ColumnSettings> = emptyList(),
  var showLegend: Boolean = false
) : SeriesSettings() {
  /**
   * Reads the same property names that toJson writes, so a settings object can be rebuilt from its
   * own JSON.
   */
  constructor(json: JsonObject) : this(
    horizontal = json.optBoolean("horizontal"),
    stacked = json.optBoolean("stacked"),
    keys = json.optColumnSettingsList("keys"),
    groups = json.optColumnSettingsList("groups"),
    values = json.optColumnSettingsList("values"),
    showLegend = json.optBoolean("showLegend")
  )
  override val type: SeriesType = BarSeriesType.instance

  override fun toJson(): JsonObject = JsonObject().apply {
    addProperty("type", type.id)
    optSetProperty("horizontal", horizontal)
    optSetProperty("stacked", stacked)
    optSet("keys", keys)
    optSet("groups", groups)
    optSet("values", values)
    optSetProperty("showLegend", showLegend)
  }

  /**
   * Only the column lists count here; a series with flags set but no columns is still empty.
   */
  override val isEmpty: Boolean get() = keys.isEmpty() && groups.isEmpty() && values.isEmpty()

  /**
   * The type is left out because every instance of this class carries the same BarSeriesType
   * instance.
   */
  override fun equals(other: Any?): Boolean = other is BarSeriesSettings &&
                                              other.keys == keys &&
                                              other.groups == groups &&
                                              other.values == values &&
                                              other.horizontal == horizontal &&
                                              other.stacked == stacked &&
                                              other.showLegend == showLegend

  /**
   * Builds a new instance rather than changing this one; the flags are copied as they are and each
   * column list is filtered against the frame.
   */
  override fun filterByNewDataFrame(dataFrame: DataFrame): BarSeriesSettings =
    BarSeriesSettings(horizontal, stacked,
                      filterByDataFrame(keys, dataFrame),
                      filterByDataFrame(groups, dataFrame),
                      filterByDataFrame(values, dataFrame),
                      showLegend)

  override fun getLetsPlotLayer(dataFrame: DataFrame, chartIndex: Int): List<Layer> {
    // Keys and values are both required, while groups may be empty.
    if (keys.isEmpty() || values.isEmpty()) {
      val logger = Logger.getInstance(BarSeriesSettings::class.java)
      logger.warn("Bar series should have one categories and at least one value axis")
      return emptyList()
    }
    if (!dataFrameHasAllColumns(dataFrame, keys, groups, values)) {
      return emptyList()
    }
    val res = GroupingUtils.get(dataFrame, keys, groups, values) ?: return emptyList()
    // Non-numeric value columns are dropped, so a series whose values are all non-numeric draws
    // nothing.
    val barsColumns = res.yColumns.filter { it.isNumerical }
    if (barsColumns.isEmpty()) return emptyList()
    if (barsColumns.size == 1) {
      val data = mapOf(
        res.xColumn.name to res.xColumn.toList(),
        barsColumns.first().name to barsColumns.first().toList(),
      )
      val color = ChartsConfig.instance.settings.getPaletteColor(chartIndex)
      // The same palette colour, picked by chartIndex, is used for both outline and fill, so
      // charts at different indexes differ in colour.
      val plot = geomBar(data,
                         showLegend = false,
                         sampling = getSampling(res),
                         tooltips = layerTooltips()
                           .line("${res.xColumn.name}|@{${res.xColumn.name}}")
                           .line("${barsColumns.first().name}|@{${barsColumns.first().name}}"),
                         color = color,
                         fill = color,
                         orientation = if (horizontal) "y" else "x",
                         position = PosOptions(if (stacked) PosKind.STACK else PosKind.DODGE)) {
        // A horizontal chart swaps the aesthetics, putting categories on y and values on x to
        // match orientation "y".
        if (horizontal) {
          y = res.xColumn.name
          x = barsColumns.first().name
        }
        else {
          x = res.xColumn.name
          y = barsColumns.first().name
        }
        // The value column is mapped to weight as well as to the value axis, so the bar layer
        // weights its rows by that value instead of only counting them.
        weight = barsColumns.first().name
      }
      return listOf(plot)
    }
    // Several value columns: stack them into one long column, grouped by the source column name
    val groupColumnName = groups.joinToString(", ") { it.name }
    val yColumnName = getPresentableAxisText(values)
    // Turns the wide columns into long form. For x = [a, b] and value columns p = [1, 2] and q =
    // [3, 4], the result is x [a, b, a, b], group [p, p, q, q] and y [1, 2, 3, 4], so x must be
    // repeated once for each value column.
    val xValues = barsColumns.indices.flatMap { res.xColumn.toList() }
    val groupValues = barsColumns.indices.flatMap { columnIndex ->
      List(res.xColumn.size) { barsColumns[columnIndex].name }
    }
    val yValues = barsColumns.indices.flatMap { barsColumns[it].toList() }
    val data = mutableMapOf(
      res.xColumn.name to xValues,
      groupColumnName to groupValues,
      yColumnName to yValues
    )
    // No colour is set here and size is 0, so the bars get their colour only from the fill mapping
    // on the group column.
    val plot = geomBar(data,
                       showLegend = false,
                       sampling = getSampling(res),
                       position = PosOptions(if (stacked) PosKind.STACK else PosKind.DODGE),
                       tooltips = layerTooltips()
                         .line("${res.xColumn.name}|@{${res.xColumn.name}}")
                         .line("@{$groupColumnName}  @{$yColumnName}"),
                       orientation = if (horizontal) "y" else "x",
                       size = 0) {
      if (horizontal) {
        y = res.xColumn.name
        x = yColumnName
      }
      else {
        x = res.xColumn.name
        y = yColumnName
      }
      weight = yColumnName
      // Each source value column gets its own fill colour, and the position option either stacks
      // or dodges those groups.
      fill = groupColumnName
    }
    return listOf(plot)
  }

  override fun hashCode(): Int {
    // Uses the same fields as equals, plus the constant type, so objects that are equal also get
    // equal hash codes.
    var result = type.hashCode()
    result = 31 * result + keys.hashCode()
    result = 31 * result + groups.hashCode()
    result = 31 * result + values.hashCode()
    result = 31 * result + horizontal.hashCode()
    result = 31 * result + stacked.hashCode()
    result = 31 * result + showLegend.hashCode()
    return result
  }
}
