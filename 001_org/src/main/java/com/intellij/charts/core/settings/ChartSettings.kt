package com.intellij.charts.core.settings

import com.intellij.charts.core.axes.settings.AxesSettings
import com.intellij.charts.settings.data.SeriesSettings

/**
 * The settings of a chart: the [axesSettings] shared by the whole chart
 * and the per-series [seriesSettings].
 */
data class ChartSettings(
  val axesSettings: AxesSettings,
  val seriesSettings: List<SeriesSettings>
) {

  /**
   * Empty only when no series settings exist and the axes keep both merge defaults.
   */
  fun isEmpty(): Boolean = seriesSettings.isEmpty() && axesSettings.isDefault

  // Ignores the axes settings: true when there are no series settings or one of them is empty
  fun isSeriesSettingsEmpty(): Boolean = seriesSettings.isEmpty() || seriesSettings.firstOrNull { it.isEmpty } != null

}
