// Stand-in for the plotting library's aesthetic mappings: each aesthetic set names a data column.
package org.jetbrains.letsPlot.intern.layer.geom

class GeomMapping {
    val values: MutableMap<String, Any?> = linkedMapOf()
    var x: Any? by values
    var y: Any? by values
    var ymin: Any? by values
    var ymax: Any? by values
    var lower: Any? by values
    var upper: Any? by values
    var size: Any? by values
    var fill: Any? by values
    var weight: Any? by values
    var slice: Any? by values
}

/**
 * PointMapping is the shared mapping here, not a class with only point aesthetics as in the
 * library.
 */
typealias PointMapping = GeomMapping

/** The aesthetics of a pie layer: a plot with one is drawn as pies. */
interface PieAesthetics
