/*
 * Value-equal label settings: optional int-to-text map, major tick spacing, range bounds.
 */
package org.jetbrains.compose.swing.components

internal data class LabelDeclaration(
    val labels: Map<Int, String>?,
    val majorTickSpacing: Int,
    val rangeMinimum: Int,
    val rangeMaximum: Int
)
