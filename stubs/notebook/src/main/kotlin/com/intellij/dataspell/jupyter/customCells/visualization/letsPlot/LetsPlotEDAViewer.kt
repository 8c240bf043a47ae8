// Stand-in for the plot viewer of .lpeda plots: takes a plot as JSON (a Vega-Lite spec, alone or as
// the "specification" of an .lpeda file), puts the data frame's rows in as the spec's data when it
// has none, and shows the plot as the plotting library draws it. It gives itself to actions as
// AI_LETS_PLOT_KEY; its user data is its owner's, where it keeps the notebook cell of the plot.
package com.intellij.dataspell.jupyter.customCells.visualization.letsPlot

import com.intellij.charts.dataframe.DataFrame
import com.intellij.jupyter.core.jupyter.nbformat.JupyterCell
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.UiDataProvider
import com.intellij.openapi.util.UserDataHolder
import java.awt.BorderLayout
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import org.jetbrains.letsPlot.awt.plot.swing.SwingPlotComponentProvider
import org.jetbrains.letsPlot.core.util.MonolithicCommon
import org.jetbrains.letsPlot.core.util.sizing.SizingPolicy
import org.jetbrains.letsPlot.vegalite.VegaLiteConverter

class LetsPlotEDAViewer(private val owner: UserDataHolder) : JPanel(BorderLayout()), UserDataHolder by owner, UiDataProvider {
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

    override fun uiDataSnapshot(sink: DataSink) {
        sink[AI_LETS_PLOT_KEY] = this
    }

    private fun rows(dataFrame: DataFrame): List<Map<String, Any?>> =
        (0 until dataFrame.rowsCount).map { row -> dataFrame.columns.associate { it.name to it[row] } }

    /** The Vega-Lite spec converted, processed and drawn by the plotting library. */
    private fun plotComponent(spec: Map<String, Any?>): JComponent {
        val processed = MonolithicCommon.processRawSpecs(VegaLiteConverter.toLetsPlotSpec(spec), false)
        return SwingPlotComponentProvider(processed, { it() }, {}).createComponent(null, SizingPolicy.fitContainerSize(false))
    }
}
