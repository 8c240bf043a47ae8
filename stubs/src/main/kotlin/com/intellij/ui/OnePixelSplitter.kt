// Stand-in for the host IDE's OnePixelSplitter: two components side by side (or one above the
// other when vertical) split by the proportion, with a one-pixel divider; a lone component fills it.
package com.intellij.ui

import java.awt.Color
import java.awt.Dimension
import java.awt.Graphics
import javax.swing.JComponent
import javax.swing.JPanel

/**
 * The divider cannot be dragged here: the proportion changes only when code sets it, and setting
 * it does not lay the panel out again, while the IDE's splitter lets the user drag it.
 */
open class OnePixelSplitter(vertical: Boolean = false, var proportion: Float = 0.5f) : JPanel(null) {
    init {
        isOpaque = false
    }

    /** True: the first component above the second. */
    var orientation: Boolean = vertical
        set(value) { field = value; revalidate(); repaint() }
    var firstComponent: JComponent? = null
        set(value) { field = replace(field, value) }
    var secondComponent: JComponent? = null
        set(value) { field = replace(field, value) }

    private fun replace(old: JComponent?, new: JComponent?): JComponent? {
        if (old != null && old !== new) remove(old)
        if (new != null && new.parent !== this) add(new)
        revalidate()
        repaint()
        return new
    }

    private fun length(d: Dimension) = if (orientation) d.height else d.width

    override fun doLayout() {
        val first = firstComponent
        val second = secondComponent
        if (first == null || second == null) {
            (first ?: second)?.setBounds(0, 0, width, height)
            return
        }
        val total = if (orientation) height else width
        val firstLength = (total * proportion).toInt()
            .coerceAtMost(total - 1 - length(second.minimumSize)).coerceAtLeast(length(first.minimumSize).coerceAtMost(total - 1))
        if (orientation) {
            first.setBounds(0, 0, width, firstLength)
            second.setBounds(0, firstLength + 1, width, height - firstLength - 1)
        }
        else {
            first.setBounds(0, 0, firstLength, height)
            second.setBounds(firstLength + 1, 0, width - firstLength - 1, height)
        }
    }

    override fun getPreferredSize(): Dimension {
        val sizes = listOfNotNull(firstComponent, secondComponent).map { it.preferredSize }
        return if (orientation) Dimension(sizes.maxOfOrNull { it.width } ?: 0, sizes.sumOf { it.height } + 1)
        else Dimension(sizes.sumOf { it.width } + 1, sizes.maxOfOrNull { it.height } ?: 0)
    }

    override fun paintChildren(g: Graphics) {
        super.paintChildren(g)
        val first = firstComponent ?: return
        if (secondComponent == null) return
        g.color = Color(0xD3D5DB)
        if (orientation) g.drawLine(0, first.height, width, first.height) else g.drawLine(first.width, 0, first.width, height)
    }
}
