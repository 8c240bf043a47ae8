package org.jetbrains.compose.swing.foundation.layout

/** How a child was last placed by its container. */
internal enum class ChildPlacement {
  /** placed by its container */
  Placed,
  /**
   * Only Placed counts as placed; every other value makes the next placeAt a placement again.
   */
  Unplaced,
  Hidden,
  /** its container was unplaced; the component was left as it was */
  InUnplacedContainer,
  /** its container was unplaced and the component was hidden */
  JoinedUnplacedContainer,
}
