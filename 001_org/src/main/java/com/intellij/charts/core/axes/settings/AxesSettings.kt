/*
 * Holds two axis merge flags, both true by default. It maps each axis position to its flag and
 * converts the flags to and from a Gson JsonObject, where a missing key is read as true.
 */
package com.intellij.charts.core.axes.settings

import com.google.gson.JsonObject
import com.intellij.charts.core.ChartComponent.Position
import com.intellij.charts.utils.optBoolean

data class AxesSettings(
  val mergeXAxes: Boolean = true,
  val mergeYAxes: Boolean = true
) {

  /**
   * TOP and BOTTOM read mergeXAxes, while LEFT and RIGHT read mergeYAxes.
   */
  fun shouldMerge(axisPosition: Position): Boolean = when (axisPosition) {
    Position.TOP -> mergeXAxes
    Position.BOTTOM -> mergeXAxes
    Position.LEFT -> mergeYAxes
    Position.RIGHT -> mergeYAxes
  }

  /**
   * This is set once at construction and is true only when both flags keep their defaults.
   */
  val isDefault: Boolean = mergeXAxes && mergeYAxes

  companion object {
    fun fromJson(chartSettings: JsonObject): AxesSettings = AxesSettings(
      mergeXAxes = chartSettings.optBoolean("mergeXAxes", true),
      mergeYAxes = chartSettings.optBoolean("mergeYAxes", true)
    )
  }

  // Both flags are written, false too: fromJson reads a missing flag as true.
  fun toJson(): JsonObject = JsonObject().apply {
    addProperty("mergeXAxes", mergeXAxes)
    addProperty("mergeYAxes", mergeYAxes)
  }

}
