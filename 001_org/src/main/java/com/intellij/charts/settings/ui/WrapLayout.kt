package com.intellij.charts.settings.ui

import java.awt.Component
import java.awt.Container
import java.awt.Dimension
import java.awt.LayoutManager
import kotlin.math.max

/**
 * Lays out components from left to right, flowing to the next row from top to
 * bottom when the width of the container is reached.
 */
class WrapLayout(
    private val hgap: Int = 5,
    private val vgap: Int = 5,
) : LayoutManager {
    /**
     * Cached by the last size query and reused by layoutContainer, so layout places components
     * where the measured size assumed.
     */
    private var storedLayout: List<LayoutElement>? = null

    /**
     * Returns the preferred dimensions for this layout given the visible
     * components in the specified target container.
     *
     * @param target the container that needs to be laid out
     * @return the preferred dimensions to lay out the subcomponents of the specified container
     */
    override fun preferredLayoutSize(target: Container): Dimension {
        return layoutSize(target)
    }

    /**
     * Returns the minimum dimensions needed to layout the visible
     * components contained in the specified target container.
     *
     * @param target the container that needs to be laid out
     * @return the minimum dimensions to lay out the
     * subcomponents of the specified container
     */
    override fun minimumLayoutSize(target: Container): Dimension {
        return layoutSize(target)
    }

    /**
     * Lays out the container. Each visible component takes its preferred
     * size, with its width limited to the inner width of the container.
     *
     * @param target the specified component being laid out
     * @see Container
     */
    override fun layoutContainer(target: Container) {
        synchronized(target.treeLock) {
            for (element in storedLayout ?: getLayout(target)) {
                // Width is clamped to the container's inner width so one component wider than the
                // container cannot overflow it.
                element.component.setBounds(element.x, element.y, minOf(target.width - target.insets.left - target.insets.right, element.component.preferredSize.width), element.component.preferredSize.height)
            }
        }
    }

    override fun addLayoutComponent(name: String?, comp: Component?) {
    }

    override fun removeLayoutComponent(comp: Component?) {
    }

    private data class LayoutElement(val component: Component, var x: Int, var y: Int)

    private fun layoutSize(target: Container): Dimension {
        synchronized(target.treeLock) {
            // Each size query recomputes and caches the layout for the following layoutContainer.
            storedLayout = getLayout(target)
            var maxX = 0
            var maxY = 0
            for (element in storedLayout!!) {
                maxX = max(maxX, element.component.preferredSize.width + element.x)
                maxY = max(maxY, element.component.preferredSize.height + element.y)
            }
            val insets = target.insets
            return Dimension(
                maxX + insets.right,
                maxY + insets.bottom,
            )
        }
    }

    private fun getLayout(target: Container): List<LayoutElement> {
        var container: Container = target

        // An unsized container takes the width of its nearest sized ancestor, so wrapping works
        // before its first layout.
        while (container.size.width == 0 && container.parent != null) {
            container = container.parent
        }

        var targetWidth = container.size.width

        // With no sized ancestor, nothing wraps and all components stay on one row.
        if (targetWidth == 0) targetWidth = Integer.MAX_VALUE

        val insets = target.insets
        val maxWidth = targetWidth - insets.right
        var x = insets.left
        var row = 0
        var maxHeight = insets.top
        var maxWidthOnRow = 0
        var y = insets.top
        val result = mutableListOf<LayoutElement>()
        val rowY = mutableListOf(insets.top)
        var firstInRow = true

        for (component in target.components.filter { it.isVisible }) {
            val d = component.preferredSize
            maxHeight = max(maxHeight, d.height)

            // The first component of a row is never wrapped, so an over-wide one gets a row of its
            // own rather than an empty row.
            if (x + d.width > maxWidth && !firstInRow) {
                row++
                y += vgap + maxHeight
                maxHeight = d.height
                rowY.add(y)
                maxWidthOnRow = max(maxWidthOnRow, x - d.width - hgap)
                // y temporarily holds the row index; it is mapped to a pixel offset after the
                // loop.
                result.add(LayoutElement(component, insets.left, row))
                x = insets.left + d.width + hgap
            } else {
                result.add(LayoutElement(component, x, row))
                x += hgap + d.width
            }

            firstInRow = false
        }

        // Elements hold their row index in y until it is replaced by the row's offset
        for (element in result) {
            // Example: rows 0 and 1 with top inset 2, row 0 tallest 20 and vgap 5 give offsets 2
            // and 27.
            element.y = rowY[element.y]
        }

        return result
    }
}
