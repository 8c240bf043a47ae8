/*
 * Lets the user save the chart page found in the action's data context as an image, offering the
 * action only when that page exists and is not empty.
 */
package com.intellij.charts.actions

import com.intellij.charts.core.CHART_PAGE_DATA_KEY
import com.intellij.charts.core.ChartPage
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.remoting.ActionRemoteBehaviorSpecification
import com.intellij.openapi.project.DumbAwareAction

internal class ExportChartToPngAction : DumbAwareAction(), ActionRemoteBehaviorSpecification.Frontend {

  override fun getActionUpdateThread() = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    // A missing page gives null, and null == false is false, so the action is disabled then too.
    e.presentation.isEnabled = e.getData(CHART_PAGE_DATA_KEY)?.isEmpty() == false
  }

  override fun actionPerformed(e: AnActionEvent) {
    val chartPage = e.getData(CHART_PAGE_DATA_KEY) ?: return
    val project = e.project ?: return

    chartPage.saveAsImage(project)
  }
}
