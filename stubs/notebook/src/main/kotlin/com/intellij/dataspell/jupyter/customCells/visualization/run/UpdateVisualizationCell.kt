// Stand-in for the notebook API's refresh of a visualization cell: the cell runs again.
package com.intellij.dataspell.jupyter.customCells.visualization.run

import com.intellij.jupyter.core.jupyter.nbformat.JupyterCell
import com.intellij.openapi.project.Project

suspend fun updateVisualizationCell(cell: JupyterCell, project: Project) {
    cell.executionCount++
}
