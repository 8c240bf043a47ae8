/*
 * Describes a scatter series by its key, group and value columns plus a legend flag. It
 * round-trips through JSON and turns into Lets-Plot point layers. The JSON constructor and toJson
 * use the same four property names. filterByNewDataFrame rebuilds the settings for another data
 * frame. getLetsPlotLayer validates the axes and columns, groups the data through GroupingUtils,
 * then emits one point layer per resulting Y column followed by a single y-axis label. equals and
 * hashCode cover the same four fields.
 */
package com.intellij.charts.settings.data

import com.google.gson.JsonObject
import com.intellij.charts.core.utils.GroupingUtils
import com.intellij.charts.dataframe.DataFrame
import com.intellij.charts.dataframe.columns.ArrayColumn
import com.intellij.charts.dataframe.columns.ArrayColumnType
import com.intellij.charts.settings.data.type.ScatterSeriesType
import com.intellij.charts.settings.data.type.SeriesType
import com.intellij.charts.style.ChartsConfig
import com.intellij.charts.utils.optBoolean
import com.intellij.charts.utils.optColumnSettingsList
import com.intellij.charts.utils.optSet
import com.intellij.charts.utils.optSetProperty
import com.intellij.openapi.diagnostic.thisLogger
import org.jetbrains.letsPlot.geom.geomPoint
import org.jetbrains.letsPlot.intern.Feature
import org.jetbrains.letsPlot.label.ylab
import org.jetbrains.letsPlot.tooltips.layerTooltips

class ScatterSeriesSettings(
  val keys: List<ColumnSettings> = emptyList(),
  val groups: List<ColumnSettings> = emptyList(),
  val values: List<ColumnSettings> = emptyList(),
  var showLegend: Boolean = false,
) : SeriesSettings() {
  override val type: SeriesType = ScatterSeriesType.instance

  /**
   * Reads the same property names that toJson writes, so a serialized object can be rebuilt into
   * equal settings.
   */
  constructor(json: JsonObject) : this(
    json.optColumnSettingsList("keys"),
    json.optColumnSettingsList("groups"),
    json.optColumnSettingsList("values"),
    json.optBoolean("showLegend")
  )

  override fun toJson(): JsonObject =
    JsonObject().also {
      // The type id is stored next to the columns so the JSON object records which series type it
      // describes.
      it.addProperty("type", type.id)

      it.optSet("keys", keys)
      it.optSet("groups", groups)
      it.optSet("values", values)
      it.optSetProperty("showLegend", showLegend)
    }

  /**
   * showLegend is ignored here, so settings with no columns count as empty even if the flag is
   * true.
   */
  override val isEmpty: Boolean get() = keys.isEmpty() && groups.isEmpty() && values.isEmpty()

  /**
   * Lists are compared element by element, so the column order matters for equality.
   */
  override fun equals(other: Any?): Boolean =
    other is ScatterSeriesSettings
    && other.keys == this.keys
    && other.groups == this.groups
    && other.values == this.values
    && other.showLegend == this.showLegend

  /**
   * Builds a new instance and leaves this one unchanged; showLegend is carried over as is.
   */
  override fun filterByNewDataFrame(dataFrame: DataFrame): ScatterSeriesSettings =
    ScatterSeriesSettings(
      filterByDataFrame(keys, dataFrame),
      filterByDataFrame(groups, dataFrame),
      filterByDataFrame(values, dataFrame),
      showLegend
    )

  override fun getLetsPlotLayer(dataFrame: DataFrame, chartIndex: Int): List<Feature> {
    // In order to display a scatterplot, there must be at least one X and one Y axis.
    if ((keys.isEmpty() || values.isEmpty())) {
      // A missing axis produces no layers instead of an exception; groups may still be empty.
      thisLogger().warn("Scatter series should have at least one X and one Y axis.")
      return emptyList()
    }

    // Verify that the requested DataFrame still contains all requested columns.
    if (!dataFrameHasAllColumns(dataFrame, keys, groups, values))
      return emptyList()

    // Retrieve the fully computed and group-by-separated X-axis and Y-axes.
    val res = GroupingUtils.get(dataFrame, keys, groups, values) ?: return emptyList()

    // Retrieve the minimum and maximum of all Y columns.
    var minimum = Double.MAX_VALUE
    var maximum = Double.MIN_VALUE
    val layers = mutableListOf<Feature>()

    res.yColumns.forEach { yColumn ->
      // Treat numeric arrays by iterating through values
      if (yColumn.type.isArray && (yColumn.type as ArrayColumnType<*>).isNumericArray) {
        @Suppress("UNCHECKED_CAST")
        val yDataArray = yColumn as ArrayColumn<Number>

        // Iterate through arrays to find min/max
        yDataArray.forEachIndexed { index, row ->
          row?.indices?.forEach { i ->
            if (yDataArray.hasDoubleValue(index, i)) {
              val value = yDataArray.getDoubleValue(index, i)
              if (value != null) {
                minimum = minOf(minimum, value)
                maximum = maxOf(maximum, value)
              }
            }
          }
        }
      } else {
        // Treat this normally, range is a number, just cast it to Double.
        minimum = minOf(minimum, yColumn.getRange().start.toDouble())
        maximum = maxOf(maximum, yColumn.getRange().endInclusive.toDouble())
      }

      val theme = ChartsConfig.getInstance().settings
      // The palette index advances with each layer already added, so every Y column gets its own
      // colour; with chartIndex 2, the third Y column uses palette slot 4.
      val color = theme.getPaletteColor(chartIndex + layers.size)

      // Each layer carries only its own X and Y columns, keyed by column name so the aesthetics
      // below can refer to them.
      val dataMap = mapOf(
        res.xColumn.name to res.xColumn.toList(),
        yColumn.name to yColumn.toList(),
      )

      // Sampling depends only on the grouped result, so every Y column gets the same value.
      val sampling = getSampling(res)

      // Create tooltip with specific format
      val tooltip = layerTooltips()
          .line(res.xColumn.name + "|@{" + res.xColumn.name + "}")
          .line(yColumn.name + "|@{" + yColumn.name + "}")

      layers += geomPoint(
        data = dataMap,
        showLegend = false,
        color = color,
        sampling = sampling,
        tooltips = tooltip
      ) {
        x = res.xColumn.name
        y = yColumn.name
      }
    }

    // Add Y-label text.
    return layers + ylab(getPresentableAxisText(values))
  }

  // Udregn en hashcode
  override fun hashCode(): Int {
    // Combines the type with the same fields that equals compares, using the usual multiply-by-31
    // step, so equal settings hash alike.
    var result = type.hashCode()
    result = 31 * result + keys.hashCode()
    result = 31 * result + groups.hashCode()
    result = 31 * result + values.hashCode()
    result = 31 * result + showLegend.hashCode()
    return result
  }
}
