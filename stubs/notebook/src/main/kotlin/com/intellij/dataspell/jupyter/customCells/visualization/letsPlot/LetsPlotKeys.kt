// Stand-in for the plot viewer's keys (the viewer in an action's data, the notebook cell a plot
// belongs to) and its copy of a spec to the clipboard as JSON.
package com.intellij.dataspell.jupyter.customCells.visualization.letsPlot

import com.intellij.jupyter.core.jupyter.nbformat.JupyterCell
import com.intellij.openapi.actionSystem.DataKey
import com.intellij.openapi.util.Key
import java.awt.Toolkit
import java.awt.datatransfer.StringSelection

val AI_LETS_PLOT_KEY: DataKey<LetsPlotEDAViewer> = DataKey.create("AI_LETS_PLOT")

val SELECTED_CELL_KEY: Key<JupyterCell> = Key("SELECTED_CELL")

fun copySpecToClipboard(spec: Map<String, Any?>) {
    val text = PlotSpecsUtil.dumpAsJsonString(spec)
    Toolkit.getDefaultToolkit().systemClipboard.setContents(StringSelection(text), null)
}
