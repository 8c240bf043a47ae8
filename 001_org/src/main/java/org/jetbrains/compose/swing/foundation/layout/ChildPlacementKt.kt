@file:JvmName("ChildPlacementKt")

package org.jetbrains.compose.swing.foundation.layout

import java.awt.Component
import org.jetbrains.compose.swing.foundation.graphics.Decoratable

/**
 * Marks a placed child as out of its unplaced container. When [joining] and the component is
 * visible, it is hidden while keeping its settled result and marked
 * [JoinedUnplacedContainer][ChildPlacement.JoinedUnplacedContainer]; otherwise it is marked
 * [InUnplacedContainer][ChildPlacement.InUnplacedContainer]. Decorated components are laid out
 * again afterwards.
 */
internal fun ChildMeasurable.unplace(joining: Boolean = false) {
  // A child that isn't placed needs nothing
  if (lastPlacement != ChildPlacement.Placed) return
  // An already hidden component stays as it is and only gets the InUnplacedContainer mark.
  if (joining && component.isVisible) {
    // The hide runs inside keepingSettledResult so the visibility change keeps the settled result.
    keepingSettledResult(component) {
      component.isVisible = false
    }
    lastPlacement = ChildPlacement.JoinedUnplacedContainer
  } else {
    lastPlacement = ChildPlacement.InUnplacedContainer
  }
  // its state changed — whoever laid it out earlier must lay it out again
  if (decoratable != null) component.layOutAgain()
}

/**
 * Invalidates this component; for a decorated one, while [RunningCause.ParentPlacement] is marked
 * as running on its child measurables.
 */
internal fun Component.layOutAgain() {
  // A non-decoratable component, or one without child measurables, is simply invalidated.
  val measurables = (this as? Decoratable)?.decoration?.childMeasurables
  if (measurables != null) {
    // The running cause is marked so the child measurables see this invalidation as coming from
    // parent placement.
    measurables.during(RunningCause.ParentPlacement) {
      invalidate()
    }
  } else invalidate()
}
