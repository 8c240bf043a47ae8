/*
 * Value pair of optional unit and block scroll increments; None leaves both unset.
 */
package org.jetbrains.compose.swing.components.layout

/**
 * Scroll-increment overrides for a [ViewportRegion].
 */
internal data class ScrollIncrements(
    val unitIncrement: Int?,
    val blockIncrement: Int?,
) {
    companion object {
        val None = ScrollIncrements(unitIncrement = null, blockIncrement = null)
    }
}
