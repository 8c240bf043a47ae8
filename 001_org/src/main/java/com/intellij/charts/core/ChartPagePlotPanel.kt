/*
 * A plot panel for a ChartPage that rebuilds the page's chart on later look-and-feel updates and
 * reports a small preferred width.
 */
package com.intellij.charts.core

import java.awt.Dimension

class ChartPagePlotPanel(
    private val page: ChartPage,
    provider: ChartPage.ChartPlotComponentProviderSwing
) : ChartPlotPanel(provider) {

    override fun updateUI() {
        // ui is still null on the first update during construction, so the chart is rebuilt only
        // on later updates. Rebuilding through assignDataFrame replaces and disposes this panel.
        val updateChart = ui != null
        super.updateUI()
        if (updateChart && page.dataFrame != null) {
            page.assignDataFrame(page.dataFrame)
        }
    }

    /**
     * The preferred width is fixed at 10 while the parent's preferred height is kept.
     */
    override fun getPreferredSize(): Dimension = Dimension(10, super.getPreferredSize().height)
}
