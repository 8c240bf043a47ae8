// Stand-in for the plotting library's vector: a size or point.
package org.jetbrains.letsPlot.commons.geometry

data class DoubleVector(val x: Double, val y: Double)
