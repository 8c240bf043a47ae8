// Stand-in for the plotting library's entry: an empty plot.
package org.jetbrains.letsPlot

import org.jetbrains.letsPlot.intern.Plot

fun letsPlot(): Plot = Plot()
