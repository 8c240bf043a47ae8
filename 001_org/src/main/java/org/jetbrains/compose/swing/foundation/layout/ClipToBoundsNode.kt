package org.jetbrains.compose.swing.foundation.layout

/** Lays the child out at its measured size and places it inside a [ClipLayer]. */
internal class ClipToBoundsNode : LayoutModifierNode() {
  override fun MeasureScope.measure(measurable: Measurable, constraints: Constraints): MeasureResult {
    val placeable = measurable.measure(constraints)
    // The node adds no size of its own; it reports exactly the child's measured size.
    return layout(placeable.width, placeable.height) {
      placeable.placeWithLayer(0, 0, 0f, ClipLayer)
    }
  }
}
