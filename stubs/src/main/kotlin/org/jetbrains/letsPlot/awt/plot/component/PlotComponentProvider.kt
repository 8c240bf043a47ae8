// Stand-in for the plotting library's component provider: makes a component showing a plot.
package org.jetbrains.letsPlot.awt.plot.component

import org.jetbrains.letsPlot.core.util.sizing.SizingPolicy
import java.awt.Dimension
import javax.swing.JComponent

interface PlotComponentProvider {
    fun createComponent(containerSize: Dimension?, sizingPolicy: SizingPolicy): JComponent
}
