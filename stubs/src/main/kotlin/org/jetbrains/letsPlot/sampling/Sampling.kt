// Stand-in for the plotting library's sampling choices.
package org.jetbrains.letsPlot.sampling

import org.jetbrains.letsPlot.intern.layer.SamplingOptions

val samplingNone: SamplingOptions = SamplingOptions("none")

fun samplingSystematic(n: Int): SamplingOptions = SamplingOptions("systematic", n)
