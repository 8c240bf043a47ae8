// Stand-in for the notebook API's visualization cells: the plot spec (JSON) and the data variable
// kept in a cell's metadata.
package com.intellij.dataspell.jupyter.customCells.visualization

import com.intellij.jupyter.core.jupyter.nbformat.JupyterCell

data class VisualizationMetadata(val spec: String = "{}", val dataVariable: String? = null)

private const val VISUALIZATION = "visualization"

fun JupyterCell.getVisualizationMetadataOrDefault(): VisualizationMetadata =
    metadata[VISUALIZATION] as? VisualizationMetadata ?: VisualizationMetadata()

fun JupyterCell.setVisualizationMetadata(metadata: VisualizationMetadata) {
    this.metadata[VISUALIZATION] = metadata
}
