// Stand-in for the plot viewer's data helpers: a data frame's description for the assistant (rows,
// and per column its type, missing values and range or distinct values), and the data frame of a
// visualization cell as the kernel's debugger gives it.
package com.intellij.dataspell.jupyter.customCells.visualization.letsPlot

import com.intellij.charts.dataframe.DataFrame
import com.intellij.jupyter.core.jupyter.nbformat.JupyterCell
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

object LetsPlotGridModelUtil {
    private const val EXAMPLES = 5

    fun describeDataFrame(dataFrame: DataFrame): Map<String, Any> = mapOf(
        "rows" to dataFrame.rowsCount,
        "columns" to dataFrame.columns.map { column ->
            val indices = 0 until column.size
            val present = indices.filter { column.isNotNull(it) }
            val description = linkedMapOf<String, Any>("name" to column.name, "type" to column.type.presentableName, "missing" to column.size - present.size)
            if (column.isNumerical) {
                val values = present.mapNotNull { column.getDouble(it) }
                if (values.isNotEmpty()) {
                    description["min"] = values.min()
                    description["max"] = values.max()
                    description["mean"] = values.average()
                }
            } else {
                val distinct = present.map { column[it].toString() }.distinct()
                description["distinct"] = distinct.size
                description["examples"] = distinct.take(EXAMPLES)
            }
            description
        },
    )

    fun createDataFrameFromPyDebugValue(cell: JupyterCell, project: Project, file: VirtualFile): DataFrame? = cell.dataValue
}
