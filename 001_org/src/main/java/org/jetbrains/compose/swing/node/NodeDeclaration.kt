/*
 * Records what a holder's modifier declares to its parent's layout and pushes changes to the
 * container the component sits in. declare ignores an identical declaration and re-registers a
 * changed constraint with a plain LayoutManager2. It then passes the declaration to a measuring
 * layout through attachedUnder and invalidates the parent. A component without a parent only has
 * the values stored.
 */
package org.jetbrains.compose.swing.node

import java.awt.Container
import java.awt.LayoutManager2
import org.jetbrains.compose.swing.layout.MeasurementLayoutManager
import org.jetbrains.compose.swing.layout.ParentLayoutElement
import org.jetbrains.compose.swing.layout.ParentLayoutNode

/**
 * What a holder's modifier declares to the layout of the container it is attached under: the
 * parent data folded from its parent-data modifiers, and its parent layout elements.
 */
internal class NodeDeclaration(private val holder: SwingNodeHolder<*>) {
    var parentData: Any? = null
        private set
    var elements: List<ParentLayoutElement> = emptyList()
        private set

    fun declare(parentData: Any?, elements: List<ParentLayoutElement>) {
        // When both parts are equal there is nothing to do, and the parent is neither told nor
        // invalidated.
        if (parentData == this.parentData && elements == this.elements) return
        val constraintChanged = parentData != this.parentData
        this.parentData = parentData
        this.elements = elements
        // A detached component only keeps the new values; nothing is invalidated.
        val parent = holder.component.parent ?: return
        val layout = parent.layout
        // A MeasurementLayoutManager is skipped here because attachedUnder hands it the
        // declaration. Only a change of parent data, not of elements alone, re-adds the component.
        if (constraintChanged && layout is LayoutManager2 && layout !is MeasurementLayoutManager) {
            // The layout keeps the constraint it was added with; hand it the new one.
            layout.removeLayoutComponent(holder.component)
            layout.addLayoutComponent(holder.component, parentData)
        }
        attachedUnder(parent)
        // Invalidation makes the parent lay out again with the new declaration at its next
        // validation.
        parent.invalidate()
    }

    /** Declares the component's layout to [container]'s layout when that one measures children. */
    fun attachedUnder(container: Container) {
        (container.layout as? MeasurementLayoutManager)?.declareComponentLayout(holder.component, parentData, elements)
    }

    /** Forgets the layout nodes, which leave with their modifier; the parent data stays. */
    fun dropLayoutNodes() {
        // Going through declare keeps the same parent data, so a LayoutManager2 never gets the
        // component re-added. If no element is a layout node, the filtered list is equal and
        // declare returns early.
        declare(parentData, elements.filter { it !is ParentLayoutNode })
    }
}
