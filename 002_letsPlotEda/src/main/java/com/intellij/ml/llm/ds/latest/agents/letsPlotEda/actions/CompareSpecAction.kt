/*
 * Opens a diff viewer that compares a plot's Vega-Lite specification with the spec it becomes
 * after VegaLiteConverter turns it into a Lets-Plot spec and MonolithicCommon processes it. Both
 * specs are dumped to JSON strings and wrapped as document contents for one SimpleDiffRequest. The
 * action is enabled and visible only when the data context holds a plot under AI_LETS_PLOT_KEY,
 * and update runs on the EDT.
 */
package com.intellij.ml.llm.ds.latest.agents.letsPlotEda.actions

import com.intellij.dataspell.jupyter.customCells.visualization.letsPlot.AI_LETS_PLOT_KEY
import com.intellij.dataspell.jupyter.customCells.visualization.letsPlot.PlotSpecsUtil
import com.intellij.diff.DiffContentFactory
import com.intellij.diff.DiffManager
import com.intellij.diff.contents.DocumentContent
import com.intellij.diff.requests.SimpleDiffRequest
import com.intellij.ml.llm.ds.latest.DataSpellLLMLatestBundle
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction
import org.jetbrains.letsPlot.core.util.MonolithicCommon
import org.jetbrains.letsPlot.vegalite.VegaLiteConverter

class CompareSpecAction : DumbAwareAction() {
  override fun getActionUpdateThread(): ActionUpdateThread {
    return ActionUpdateThread.EDT
  }

  override fun update(e: AnActionEvent) {
    val plot = e.dataContext.getData(AI_LETS_PLOT_KEY)
    e.presentation.setEnabledAndVisible(plot != null)
  }

  override fun actionPerformed(e: AnActionEvent) {
    val plot = e.dataContext.getData(AI_LETS_PLOT_KEY)
    // The key is read again here, and a missing plot makes the click do nothing.
    if (plot != null) {
      val vegaSpec = plot.getSpecification()
      // The Vega spec passes through two steps in order: conversion to Lets-Plot form, then
      // processRawSpecs on the converted spec.
      val letsPlotSpec = VegaLiteConverter.toLetsPlotSpec(vegaSpec)
      val spec = MonolithicCommon.processRawSpecs(letsPlotSpec, false)
      val vegaSpecContent: DocumentContent = DiffContentFactory.getInstance().create(e.project, PlotSpecsUtil.dumpAsJsonString(vegaSpec))
      val specContent: DocumentContent = DiffContentFactory.getInstance().create(e.project, PlotSpecsUtil.dumpAsJsonString(spec))

      // The Vega JSON is the left pane and the processed spec is the right pane, and each pane
      // takes its title from the bundle in that order.
      DiffManager.getInstance().showDiff(e.project, SimpleDiffRequest(DataSpellLLMLatestBundle.message("diff.spec.request.title"), vegaSpecContent, specContent,
                                                                      DataSpellLLMLatestBundle.message("diff.spec.request.title.vega"),
                                                                      DataSpellLLMLatestBundle.message("diff.spec.request.title.raw")))

    }
  }
}
