/*
 * Writes a plot's current Vega specification into the metadata of the notebook cell stored on the
 * plot, then reruns that cell in a coroutine. The cell comes from the plot's user data under
 * SELECTED_CELL_KEY. The action is shown whenever such a cell exists, but it acts only on
 * visualization cells.
 */
package com.intellij.ml.llm.ds.latest.agents.letsPlotEda.actions

import com.intellij.dataspell.jupyter.customCells.visualization.getVisualizationMetadataOrDefault
import com.intellij.dataspell.jupyter.customCells.visualization.letsPlot.AI_LETS_PLOT_KEY
import com.intellij.dataspell.jupyter.customCells.visualization.letsPlot.PlotSpecsUtil
import com.intellij.dataspell.jupyter.customCells.visualization.letsPlot.SELECTED_CELL_KEY
import com.intellij.dataspell.jupyter.customCells.visualization.run.updateVisualizationCell
import com.intellij.dataspell.jupyter.customCells.visualization.setVisualizationMetadata
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.progress.currentThreadCoroutineScope
import kotlinx.coroutines.launch
import org.jetbrains.plugins.notebooks.psi.jupyter.nbformat.JupyterCellType

class UpdateVisualizationCellAction : AnAction() {
  override fun update(e: AnActionEvent) {
    val plot = e.dataContext.getData(AI_LETS_PLOT_KEY)
    val cell = plot?.getUserData(SELECTED_CELL_KEY)

    // Visibility checks only that a cell is present, not its type; the type is checked when the
    // action runs.
    e.presentation.setEnabledAndVisible(cell != null)
  }

  override fun actionPerformed(e: AnActionEvent) {
    val plot = e.dataContext.getData(AI_LETS_PLOT_KEY) ?: return
    val cell = plot.getUserData(SELECTED_CELL_KEY) ?: return
    // A non-visualization cell makes the action return with nothing changed.
    if (cell.cellTypeProvider.jupyterCellType != JupyterCellType.VISUALIZATION) return

    var vegaSpec = plot.getSpecification()

    // The JSON dump goes in as the first argument of copy on the existing or default metadata, so
    // the other metadata fields are kept.
    cell.setVisualizationMetadata(
      cell.getVisualizationMetadataOrDefault().copy(
        PlotSpecsUtil.dumpAsJsonString(vegaSpec),
      )
    )

    // The metadata write above happens even when there is no project; only the rerun is skipped
    // then.
    val project = e.project ?: return
    // The rerun is launched, not awaited, so actionPerformed returns before the cell finishes
    // updating.
    currentThreadCoroutineScope().launch { updateVisualizationCell(cell, project) }
  }

  override fun getActionUpdateThread(): ActionUpdateThread {
    // update reads only the data context and user data, and it runs on a background thread.
    return ActionUpdateThread.BGT
  }
}
