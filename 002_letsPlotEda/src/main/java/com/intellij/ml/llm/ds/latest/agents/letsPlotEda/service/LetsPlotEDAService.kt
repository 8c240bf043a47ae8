/*
 * Builds a Lets-Plot EDA model from the editor currently selected in the project. findLetsPlotEDA
 * checks the editor's type and turns a data grid, a data viewer grid or a selected visualization
 * notebook cell into a data frame. It then wraps that frame with a zero-padded sequential id. The
 * only state shared across calls is the id counter, so each successful call uses up one id. A
 * visualization cell whose frame cannot be built returns null without logging; every other path
 * that yields no frame logs a warning before returning null.
 */
package com.intellij.ml.llm.ds.latest.agents.letsPlotEda.service

import com.intellij.database.editor.DataGridContainer
import com.intellij.dataspell.jupyter.customCells.visualization.letsPlot.LetsPlotGridModelUtil
import com.intellij.grid.charts.impl.DataGridConversionUtil
import com.intellij.jupyter.core.jupyter.editor.JupyterFileEditor
import com.intellij.jupyter.core.jupyter.helper.JupyterHelper
import com.intellij.jupyter.core.jupyter.nbformat.JupyterCell
import com.intellij.ml.llm.ds.latest.agents.letsPlotEda.models.LetsPlotEDAModel
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.python.scientific.powerfuldataviewer.editor.DataViewFileEditor
import com.intellij.scientific.tables.api.TableDataProviderFactory
import com.intellij.scientific.tables.editor.DSTableFileEditor
import com.intellij.scientific.tables.editor.DsTablePanel
import org.jetbrains.plugins.notebooks.psi.jupyter.nbformat.JupyterCellType

@Service(Service.Level.PROJECT)
class LetsPlotEDAService(private val project: Project) {
  /**
   * Per-project counter for model ids, incremented only when a model is actually returned, so
   * failed lookups do not use up ids.
   */
  private var modelIdCounter = 0

  internal suspend fun findLetsPlotEDA(): LetsPlotEDAModel? {
    Logger.getInstance(this::class.java).info("Finding Lets-Plot EDA context")
    // A cell with the detected data on which to visualize.
    var visualizationCell: JupyterCell? = null

    // Only the focused editor is examined; with none selected, the when falls to else and the
    // generic warning below is logged.
    val currentEditor = FileEditorManager.getInstance(project).selectedEditor
    val frameInfo = when (currentEditor) {
      is DSTableFileEditor -> {
        // The helper only logs the table it parses, so this branch produces no frame and the
        // method ends with the editor-class warning.
        val tablePanel = currentEditor.component as DsTablePanel
        loadDataFromDsTablePanel(project, tablePanel)
        null
      }
      is DataGridContainer -> {
        val dataGrid = currentEditor.dataGrid
        DataGridConversionUtil.getDataFrameFromDataGrid(dataGrid)
      }
      is DataViewFileEditor -> {
        // The flow may hold null, in which case no frame is produced.
        val dataGrid = currentEditor.dataViewerPanel.gridMutableStateFlow.value
        if (dataGrid != null) {
          DataGridConversionUtil.getDataFrameFromDataGrid(dataGrid)
        }
        else {
          null
        }
      }
      is JupyterFileEditor -> {
        val intervals = JupyterHelper.getSelectedIntervals(currentEditor.editor)
        val notebook = JupyterHelper.getJupyterNotebook(currentEditor.editor)

        // Only the first selected interval is used, and its ordinal indexes the notebook cell, so
        // any further selected cells are ignored.
        val cell: JupyterCell? = intervals?.firstOrNull()?.let { interval ->
          notebook?.getCellOrNull(interval.ordinal)
        }
        val file = currentEditor.notebookFile

        // Only cells of visualization type are converted; any other type, or no selection, takes
        // the warning branch.
        if (cell != null && cell.cellTypeProvider.jupyterCellType == JupyterCellType.VISUALIZATION) {
          val frame = LetsPlotGridModelUtil.createDataFrameFromPyDebugValue(cell, project, file)
          if (frame != null) {
            // Remembered so the model refers back to the cell its data came from.
            visualizationCell = cell
            frame
          }
          else {
            // Returns early, skipping the shared failure logging below.
            return null
          }
        }
        else {
          Logger.getInstance(this::class.java).warn("No selected Jupyter cell with Visualization type")
          null
        }
      }
      else -> {
        null
      }
    }
    if (frameInfo != null) {
      Logger.getInstance(this::class.java).info("Loaded data info: ${frameInfo.columns}")
    }
    else {
      if (currentEditor != null) {
        val editorClassName = currentEditor::class.simpleName
        Logger.getInstance(this::class.java).warn("Unable to load data info from $editorClassName.")
      }
      else {
        Logger.getInstance(this::class.java).warn("Unable to load data info.")
      }
      return null
    }
    // Post-increment, so the first model gets "000" and the eighth gets "007"; padStart never
    // truncates, so id 1000 stays "1000".
    return LetsPlotEDAModel(
      (modelIdCounter++).toString().padStart(3, '0'),
      frameInfo,
      visualizationCell
    )
  }

  companion object {
    private suspend fun loadDataFromDsTablePanel(
      project: Project,
      tablePanel: DsTablePanel,
    ) {
      // Without output data there is nothing to parse, and the helper returns without logging.
      val data = tablePanel.tableVirtualFile.outputData ?: return
      val provider = TableDataProviderFactory.getTableDataProvider(project, data.dataType, data.tableText)
      val staticTableText = data.tableText.staticTableText
      // Parses the table's static text with a provider chosen for its data type.
      val info = provider.parseStaticTableToFrameInfo(staticTableText)
      Logger.getInstance(this::class.java).info("Loaded frame info: $info ")
    }
  }
}
