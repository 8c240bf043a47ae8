package org.jetbrains.compose.swing.layout

import java.awt.Component
import java.awt.LayoutManager2

/**
 * Contract for a [LayoutManager2] that takes the layout of its children from their parent
 * layout elements.
 */
public interface MeasurementLayoutManager : LayoutManager2 {
    /**
     * Declares the layout of [component] from its [parentData] and its parent layout [elements].
     */
    public fun declareComponentLayout(
        component: Component,
        parentData: Any?,
        elements: List<ParentLayoutElement>,
    )

    /**
     * Accepts only by checking the container's current layout manager, so a container later given
     * another layout stops matching.
     */
    public companion object {
        /**
         * A [ParentProtocol] with the given [description] accepting containers whose layout is a
         * [MeasurementLayoutManager].
         */
        public fun parentProtocol(description: String): ParentProtocol =
            parentProtocolOf(description) {
                // A null layout fails this check, so containers without a layout manager are
                // rejected.
                it.layout is MeasurementLayoutManager
            }
    }
}
