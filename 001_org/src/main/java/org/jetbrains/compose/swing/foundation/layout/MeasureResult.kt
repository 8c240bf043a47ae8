package org.jetbrains.compose.swing.foundation.layout

/**
 * The [width] and [height] of a [Placeable], its child placeables if the [MeasureScope.layout] it uses has one,
 * and any alignment lines that apply to it. Must be returned from [MeasurePolicy.measure].
 */
interface MeasureResult {
    val width: Int
    val height: Int
    val alignmentLines: Map<AlignmentLine, Int> get() = emptyMap()
    fun placeChildren() {
        // Lays out children against this result's own width, so right-to-left placement mirrors
        // within it rather than within an outer parent.
        val scope: PlacementScope = StandalonePlacementScope(width)
        with(scope) { placeChildren() }
    }

    fun PlacementScope.placeChildren()
}
