/*
 * Copies to the clipboard the spec that a plot's Vega-Lite specification becomes after Lets-Plot
 * conversion and processing. It runs the same two steps as CompareSpecAction, and it is shown only
 * when a plot is present under AI_LETS_PLOT_KEY.
 */
package com.intellij.ml.llm.ds.latest.agents.letsPlotEda.actions

import com.intellij.dataspell.jupyter.customCells.visualization.letsPlot.AI_LETS_PLOT_KEY
import com.intellij.dataspell.jupyter.customCells.visualization.letsPlot.copySpecToClipboard
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction
import org.jetbrains.letsPlot.core.util.MonolithicCommon
import org.jetbrains.letsPlot.vegalite.VegaLiteConverter

class CopyProcessedSpecAction : DumbAwareAction() {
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
      // Only the processed result reaches the clipboard; the Vega spec and the unprocessed
      // Lets-Plot spec are not copied.
      val vegaSpec = plot.getSpecification()
      val letsPlotSpec = VegaLiteConverter.toLetsPlotSpec(vegaSpec)
      val spec = MonolithicCommon.processRawSpecs(letsPlotSpec, false)
      copySpecToClipboard(spec)
    }
  }
}
