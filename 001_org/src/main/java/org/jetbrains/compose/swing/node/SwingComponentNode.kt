/*
 * Describes a node exposing its Swing component and modifier, with layout invalidation.
 */
package org.jetbrains.compose.swing.node

import java.awt.Component
import org.jetbrains.compose.swing.modifier.SwingModifier

public interface SwingComponentNode {
    val component: Component

    fun invalidateLayout()

    val modifier: SwingModifier
}
