/*
 * Gives a Layout's content scope its `layout` modifier functions. The member extension and the
 * context-parameter function both go through ConstrainedScope.layout(modifier, element), the one
 * method that appends an element.
 */
package org.jetbrains.compose.swing.foundation.layout

import org.jetbrains.compose.swing.layout.LayoutScopeMarker
import org.jetbrains.compose.swing.modifier.SwingModifier

/** The scope of a [Layout]'s content, where layout modifiers may be declared on the children. */
@LayoutScopeMarker
interface ConstrainedScope {
    /** [modifier] followed by the layout modifier [element]. */
    fun layout(modifier: SwingModifier, element: LayoutModifierNodeElement<*>): SwingModifier = modifier.then(element)

    /** Measures and places the child by [measure]. */
    fun SwingModifier.layout(measure: MeasureScope.(Measurable, Constraints) -> MeasureResult): SwingModifier =
        layout(this, LayoutElement(measure))
}

/**
 * Callable wherever a ConstrainedScope is in context; it delegates to that scope's
 * layout(modifier, element).
 */
context(scope: ConstrainedScope)
fun SwingModifier.layout(element: LayoutModifierNodeElement<*>): SwingModifier = scope.layout(this, element)
