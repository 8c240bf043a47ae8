/*
 * Tells whether series settings are shown in a vertical split.
 */
package com.intellij.charts.actions

interface SeriesSettingsPositionProvider {
  val isVerticalSplit: Boolean
}
