/*
 * Copies a plot's Vega-Lite specification to the clipboard unchanged. The action is enabled and
 * visible only when the data context carries a plot under AI_LETS_PLOT_KEY.
 */
package com.intellij.ml.llm.ds.latest.agents.letsPlotEda.actions

import com.intellij.dataspell.jupyter.customCells.visualization.letsPlot.AI_LETS_PLOT_KEY
import com.intellij.dataspell.jupyter.customCells.visualization.letsPlot.copySpecToClipboard
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction

class CopyVegaSpecAction : DumbAwareAction() {
  override fun getActionUpdateThread(): ActionUpdateThread {
    return ActionUpdateThread.EDT
  }

  override fun update(e: AnActionEvent) {
    val plot = e.dataContext.getData(AI_LETS_PLOT_KEY)
    e.presentation.setEnabledAndVisible(plot != null)
  }

  override fun actionPerformed(e: AnActionEvent) {
    val plot = e.dataContext.getData(AI_LETS_PLOT_KEY)
    if (plot != null) {
      val vegaSpec = plot.getSpecification()
      // Unlike CopyProcessedSpecAction, this copy skips conversion and processing.
      copySpecToClipboard(vegaSpec)
    }
  }
}
