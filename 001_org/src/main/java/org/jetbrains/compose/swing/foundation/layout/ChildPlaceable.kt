package org.jetbrains.compose.swing.foundation.layout

import org.jetbrains.compose.swing.foundation.graphics.NoPaintOutsets

/**
 * A [PlacedPlaceable] over one measured [child].
 *
 * [measuredWidth]/[measuredHeight] are the child's raw measurements captured at construction;
 * [width]/[height] are those clamped to the constraints.
 */
internal class ChildPlaceable(
    override val child: ChildMeasurable,
    override val measuredWidth: Int,
    override val measuredHeight: Int,
    constraints: Constraints,
    cachedLines: Map<AlignmentLine, Int>,
) : PlacedPlaceable() {

  /**
   * Clamping keeps the raw size for the component; e.g. a 120-wide child under a max width of 100
   * reports width 100 but is laid out 120 wide.
   */
  override val width = constraints.constrainWidth(measuredWidth)
  override val height = constraints.constrainHeight(measuredHeight)
  override val node: LayoutModifierNode? = null

  private var cachedLines: Map<AlignmentLine, Int> = cachedLines
  /**
   * Int.MIN_VALUE stands for "never read", so the first generation seen with a measured result
   * refreshes the cached lines.
   */
  private var linesGeneration: Int = Int.MIN_VALUE

  /**
   * The child's alignment lines. They are re-read from the child's constrainable whenever its line
   * scope reports a new generation with a measured result; otherwise the cached map is returned.
   */
  private fun lines(): Map<AlignmentLine, Int> {
    val m = child.decoratable?.decoration?.childMeasurables ?: return cachedLines
    val generation = m.lineScope.generation
    // Without a measured result the constrainable's lines would be stale, so the cache is kept and
    // the generation left unrecorded, letting a later call retry.
    if (generation != linesGeneration && m.measured != null) {
      linesGeneration = generation
      cachedLines = checkNotNull(child.constrainable).alignmentLines
    }
    return cachedLines
  }

  override fun placeAt(x: Long, y: Long, zIndex: Float) {
    // record a changed zIndex on the child and flag the owner
    if (child.zIndex != zIndex) {
      child.zIndex = zIndex
      child.owner.zIndexChanged = true
    }
    val component = child.component

    val changedSize = child.layoutWidth != measuredWidth || child.layoutHeight != measuredHeight

    // Snapshot the old preferred size before it is cleared, and only when it will be read: the
    // size changed and no constrainable view answers instead.
    val readable = changedSize && child.constrainable == null
    // This must run before preferred is cleared below, or the old answer would be lost.
    val old = if (readable) child.preferredAtOldSize() else null

    if (changedSize) {
      child.preferred = null // the child's size changed — invalidate the cache
    }

    val placedAgain = child.lastPlacement != ChildPlacement.Placed
    // a child placed again while its component is still visible reports its placement itself
    val runLive = placedAgain && component.isVisible

    child.show()

    // the child lays out at its RAW size; center it when the assigned cell is smaller
    val cellX = (x + centeredOverflowOffset(width, measuredWidth)).saturateLayoutCoordinate()
    val cellY = (y + centeredOverflowOffset(height, measuredHeight)).saturateLayoutCoordinate()
    // the bounds are grown by the child's held paint outsets and shifted by the panel's own
    val outsets = child.decoratable?.decoration?.heldPaintOutsets ?: NoPaintOutsets
    val origin = child.owner.panel.decoration.heldPaintOutsets
    setBoundsAround(
        component,
        cellX + origin.left, cellY + origin.top, measuredWidth, measuredHeight, outsets,
    )

    if (placedAgain) {
      if (runLive) {
        reportPlacedAgain(component)
      }
      // A changed size already cleared the cached preferred size, so only an unchanged decorated
      // child is explicitly invalidated.
      if (!changedSize && child.decoratable != null) {
        component.layOutAgain()
      }
    }
    // a child whose preferred size now answers differently drops the owner's measured result
    if (readable && child.answersOtherwiseThan(old)) {
      child.owner.measured = null
    }
    // stamp the owner's current placement run on the child
    child.placedInRun = child.owner.placementRun
  }

  /**
   * Merges the child's [lines] into [scope], shifted to the child's centered placement. When the
   * child provides no first baseline, its layout baseline is merged instead, if it has one.
   */
  override fun mergeAlignmentLines(scope: LineMergingPlacementScope, x: Long, y: Long) {
    val yLeft = y + centeredOverflowOffset(height, measuredHeight)
    val lines = lines()
    scope.merge(lines, x + centeredOverflowOffset(width, measuredWidth), yLeft)
    // The layout baseline fills in only when the child gives no first baseline, so an explicit
    // line always wins.
    if (!lines.containsKey(firstBaseline)) {
      val baseline = layoutBaseline(child, measuredWidth, measuredHeight)
      if (baseline >= 0) scope.merge(firstBaseline, yLeft + baseline)
    }
  }

  /**
   * Resolves [alignmentLine] against the child's lines, shifted by the child's own centered
   * placement; [Int.MIN_VALUE] when the child has no such line.
   */
  override fun alignmentLineAt(alignmentLine: AlignmentLine, x: Long, y: Long): Int {
    val measured = linePosition(alignmentLine)
    if (measured == Int.MIN_VALUE) return Int.MIN_VALUE
    val centered =
        if (alignmentLine is HorizontalAlignmentLine) {
          y + centeredOverflowOffset(height, measuredHeight) + measured
        } else {
          x + centeredOverflowOffset(width, measuredWidth) + measured
        }
    // The sum is a Long and can exceed Int range, so it is saturated to an Int.
    return centered.saturateLineCoordinate()
  }

  /**
   * The child's value for [alignmentLine] before placement — the child's line, or failing that the
   * layout baseline for the first baseline; [Int.MIN_VALUE] when the child has no such line.
   */
  private fun linePosition(alignmentLine: AlignmentLine): Int =
      lines()[alignmentLine]
          ?: if (alignmentLine == firstBaseline) {
            val baseline = layoutBaseline(child, measuredWidth, measuredHeight)
            // A negative layout baseline means none, reported as Int.MIN_VALUE like any absent
            // line.
            if (baseline < 0) Int.MIN_VALUE else baseline
          } else {
            Int.MIN_VALUE
          }
}
