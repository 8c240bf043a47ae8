package org.jetbrains.compose.swing.foundation.layout

/**
 * The receiver scope of a [MeasurePolicy.measure] call.
 */
interface MeasureScope : IntrinsicMeasureScope {
    /**
     * Creates a [MeasureResult] with the given [width] and [height] (in pixels).
     * This DSL also exposes an alignment lines map (empty by default).
     * The [placementBlock] is used to define placement logic - `placeable.place(x, y)` calls.
     * Any code inside this block will be executed with a [PlacementScope] as its receiver.
     */
    fun layout(
        width: Int,
        height: Int,
        alignmentLines: Map<AlignmentLine, Int> = emptyMap(),
        placementBlock: PlacementScope.() -> Unit
    ): MeasureResult
}
