package org.jetbrains.compose.swing.foundation.layout

import org.jetbrains.compose.swing.modifier.SwingModifier

/**
 * Shared single lambda, so the clip layer is not reallocated per modifier.
 */
internal val ClipLayer: PlacementLayerScope.() -> Unit = {
    clip = true
}

/**
 * Clips the content to the bounds of the element.
 */
context(scope: ConstrainedScope)
fun SwingModifier.clipToBounds(): SwingModifier =
    with(scope) { layout(ClipToBoundsElement) }
