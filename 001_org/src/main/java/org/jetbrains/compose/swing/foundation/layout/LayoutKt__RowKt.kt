/*
 * Row picks a measure policy from its arrangement and alignment and passes it, the modifier and
 * the linear parent-data protocol to Layout, whose content runs the caller's lambda with
 * RowScopeInstance as receiver.
 */
@file:JvmMultifileClass
@file:JvmName("LayoutKt")

package org.jetbrains.compose.swing.foundation.layout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import org.jetbrains.compose.swing.modifier.SwingModifier

/**
 * Built once and shared by every Row that uses the defaults.
 */
private val DefaultRowMeasurePolicy: MeasurePolicy = RowMeasurePolicy(Arrangement.Start, Alignment.Top)

/**
 * Returns the shared default policy for start arrangement and top alignment,
 * otherwise a remembered policy for the given arrangement and alignment.
 */
@PublishedApi
@Composable
internal fun rowMeasurePolicy(
  horizontalArrangement: Arrangement.Horizontal,
  verticalAlignment: Alignment.Vertical
): MeasurePolicy = if (horizontalArrangement == Arrangement.Start && verticalAlignment == Alignment.Top) {
  DefaultRowMeasurePolicy
} else {
  // Keyed on both values, so a new policy is built only when either one changes.
  remember(horizontalArrangement, verticalAlignment) {
    RowMeasurePolicy(horizontalArrangement, verticalAlignment)
  }
}

@Composable
public inline fun Row(
  modifier: SwingModifier = SwingModifier,
  horizontalArrangement: Arrangement.Horizontal = Arrangement.Start,
  verticalAlignment: Alignment.Vertical = Alignment.Top,
  crossinline content: @Composable RowScope.() -> Unit,
) {
  Layout(
    measurePolicy = rowMeasurePolicy(horizontalArrangement, verticalAlignment),
    modifier = modifier,
    parentDataProtocol = linearParentDataProtocol,
  ) {
    // content must be crossinline because it is called inside this lambda rather than directly in
    // Row.
    RowScopeInstance.content()
  }
}
