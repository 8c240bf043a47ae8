// Stand-in for the notebook API's cells and notebooks. A cell keeps its type, source, metadata and
// run count; dataValue is what the kernel's debugger gives for the data the cell works on (the host
// sets it when the kernel runs).
package com.intellij.jupyter.core.jupyter.nbformat

import com.intellij.charts.dataframe.DataFrame
import java.util.concurrent.ConcurrentHashMap
import org.jetbrains.plugins.notebooks.psi.jupyter.nbformat.JupyterCellType

class JupyterCellTypeProvider(val jupyterCellType: JupyterCellType)

class JupyterCell(cellType: JupyterCellType, val source: String, var dataValue: DataFrame? = null) {
    val cellTypeProvider = JupyterCellTypeProvider(cellType)
    val metadata: MutableMap<String, Any?> = ConcurrentHashMap()

    @Volatile
    var executionCount: Int = 0
}

class JupyterNotebook(val cells: List<JupyterCell>) {
    fun getCellOrNull(index: Int): JupyterCell? = cells.getOrNull(index)
}
