/*
 * Pairs a modifier element class with a node record class, holding both as read-only values.
 */
package org.jetbrains.compose.swing.modifier

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class ModifierNodeType(
    val elementType: Class<out SwingModifier.Element>,
    val recordType: Class<out NodeRecord<*, *>>,
)
