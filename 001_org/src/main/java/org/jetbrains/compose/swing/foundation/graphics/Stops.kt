/*
 * Holds gradient stop fractions and colors in parallel arrays, adjusting the fractions on
 * construction so they rise strictly within [0, 1].
 */
package org.jetbrains.compose.swing.foundation.graphics

import java.awt.Color

internal class Stops(stops: List<Pair<Float, Color>>) {
    val fractions = FloatArray(stops.size) { stops[it].first }
    val colors = Array(stops.size) { stops[it].second }

    init {
        // Make the fractions strictly increasing within [0, 1].
        var previous = 0f
        for (index in fractions.indices) {
            fractions[index] =
                if (fractions[index] > previous) minOf(fractions[index], 1f)
                else previous
            // Later ties move up one ulp, so [0.5, 0.5] becomes [0.5, just above 0.5].
            if (index > 0 && fractions[index] == previous)
                fractions[index] = Math.nextUp(previous)
            previous = fractions[index]
        }
        // Pull any fractions pushed past 1 back below it, from the end.
        var next = 1f
        // Stops clamped to 1, such as [1, 1], become [just below 1, 1]; the loop ends at the first
        // fraction already below its successor.
        for (index in fractions.indices.reversed()) {
            if (fractions[index] < next) break
            fractions[index] = next
            next = Math.nextAfter(next, Double.NEGATIVE_INFINITY)
        }
    }
}
