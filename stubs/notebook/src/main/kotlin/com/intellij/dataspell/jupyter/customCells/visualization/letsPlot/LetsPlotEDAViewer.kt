// Stand-in for the plot viewer of .lpeda plots: takes a plot as JSON (a Vega-Lite spec, alone or as
// the "specification" of an .lpeda file), puts the data frame's rows in as the spec's data when it
// has none, and shows the plot. It gives itself to actions as AI_LETS_PLOT_KEY; its user data is
// its owner's, where it keeps the notebook cell of the plot.
package com.intellij.dataspell.jupyter.customCells.visualization.letsPlot

import com.intellij.charts.dataframe.DataFrame
import com.intellij.jupyter.core.jupyter.nbformat.JupyterCell
import com.intellij.openapi.actionSystem.DataProvider
import com.intellij.openapi.util.UserDataHolder
import java.awt.BorderLayout
import javax.swing.JLabel
import javax.swing.JPanel
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject

class LetsPlotEDAViewer(private val owner: UserDataHolder) : JPanel(BorderLayout()), UserDataHolder by owner, DataProvider {
    private var specification: MutableMap<String, Any?> = mutableMapOf()

    fun getSpecification(): MutableMap<String, Any?> = specification

    fun setJsonSpecification(json: String, dataFrame: DataFrame?, cell: JupyterCell?) {
        putUserData(SELECTED_CELL_KEY, cell)
        removeAll()
        try {
            val parsed = PlotSpecsUtil.convertJsonObject(Json.parseToJsonElement(json).jsonObject)
            @Suppress("UNCHECKED_CAST")
            val spec = (parsed["specification"] as? Map<String, Any?>)?.toMutableMap() ?: parsed
            if ("data" !in spec && dataFrame != null) spec["data"] = mapOf("values" to rows(dataFrame))
            specification = spec
            add(plotComponent(spec))
        } catch (e: IllegalArgumentException) {
            specification = mutableMapOf()
            add(JLabel("Cannot read the plot: ${e.message}"))
        }
        revalidate()
        repaint()
    }

    override fun getData(dataId: String): Any? = if (dataId == AI_LETS_PLOT_KEY.name) this else null

    private fun rows(dataFrame: DataFrame): List<Map<String, Any?>> =
        (0 until dataFrame.rowsCount).map { row -> dataFrame.columns.associate { it.name to it[row] } }

    private fun plotComponent(spec: Map<String, Any?>): javax.swing.JComponent = JLabel(spec.keys.toString())
}
