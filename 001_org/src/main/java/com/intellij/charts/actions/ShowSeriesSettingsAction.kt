/*
 * Toggle for the series settings panel of the chart page in the data context: its checked state
 * mirrors the page's settingsShown flag, and toggling asks the page to show settings and logs an
 * opened or closed usage event.
 */
package com.intellij.charts.actions

import com.intellij.charts.core.CHART_PAGE_DATA_KEY
import com.intellij.charts.statistics.ChartsUsagesCollector
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.remoting.ActionRemoteBehaviorSpecification
import com.intellij.openapi.project.DumbAwareToggleAction

internal class ShowSeriesSettingsAction : DumbAwareToggleAction(), ActionRemoteBehaviorSpecification.Frontend {

  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    // Hidden rather than just disabled when no chart page is in context; super.update then
    // refreshes the toggle's selected state.
    e.presentation.isVisible = e.getData(CHART_PAGE_DATA_KEY) != null
    super.update(e)
  }

  override fun isSelected(e: AnActionEvent): Boolean {
    val chartPage = e.getData(CHART_PAGE_DATA_KEY) ?: return false
    return chartPage.settingsShown
  }

  override fun setSelected(e: AnActionEvent, state: Boolean) {
    val chartPage = e.getData(CHART_PAGE_DATA_KEY) ?: return
    val settingsPositionProvider = e.getData(SERIES_SETTINGS_POSITION_PROVIDER)
    // The split direction comes from an optional provider in context; without one, null is passed.
    chartPage.showSeriesSettings(recreate = false, verticalSplit = settingsPositionProvider?.isVerticalSplit)
    if (state) {
      ChartsUsagesCollector.settingsOpened.log()
    }
    else {
      ChartsUsagesCollector.settingsClosed.log()
    }
  }
}
