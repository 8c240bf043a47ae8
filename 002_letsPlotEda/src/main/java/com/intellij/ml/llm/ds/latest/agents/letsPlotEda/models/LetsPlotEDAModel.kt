/*
 * Bundles a data frame with an id and an optional source cell, plus a description of the frame.
 */
package com.intellij.ml.llm.ds.latest.agents.letsPlotEda.models

import com.intellij.charts.dataframe.DataFrame
import com.intellij.dataspell.jupyter.customCells.visualization.letsPlot.LetsPlotGridModelUtil
import com.intellij.jupyter.core.jupyter.nbformat.JupyterCell

class LetsPlotEDAModel(
  val id: String,
  val dataFrame: DataFrame,
  val visualizationCell: JupyterCell? = null
) {
  /**
   * Computed once, when the model is built from dataFrame.
   */
  val dataDescription: Map<String, Any> = LetsPlotGridModelUtil.describeDataFrame(dataFrame)
}
