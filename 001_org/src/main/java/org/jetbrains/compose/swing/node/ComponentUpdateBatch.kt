/*
 * Tracks nested begin and end calls with a depth counter and holds layout and repaint work until
 * the outermost end. At that point the queued after-children actions run first. settle then
 * revalidates and repaints the held hosts and repaints the marked areas.
 */
package org.jetbrains.compose.swing.node

import java.awt.Component
import java.awt.Container
import java.awt.Rectangle
import java.util.Collections
import java.util.IdentityHashMap
import javax.swing.JComponent
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.SwingModifierState

/**
 * Collects what one change set of an owner touched, and lays out and repaints it once the set
 * ends: the hosts whose children changed, and the areas that changed.
 */
internal class ComponentUpdateBatch {
    private var depth = 0
    /**
     * An identity-based set, so a holder is settled once however often it is held.
     */
    private val settling = Collections.newSetFromMap(IdentityHashMap<SwingNodeHolder<*>, Boolean>())
    private val repaints = ArrayList<Pair<Component, Rectangle>>()
    private val afterChildren = ArrayList<() -> Unit>()

    /** The modifier state being diffed, and the elements being declared on it, while a diff runs. */
    var diffingState: SwingModifierState? = null
    var diffingDeclaration: List<SwingModifier.Element>? = null

    fun begin() {
        depth++
    }

    /** Runs [action], then settles everything held if this ends the outermost change set. */
    fun end(action: () -> Unit) {
        try {
            action()
        } finally {
            // Decrements in finally, so an exception from action still unwinds depth and settles
            // at the outermost level.
            if (--depth == 0) {
                // The list is copied and cleared first; depth is already 0, so actions queued
                // while these run execute at once.
                afterChildren.toList().also { afterChildren.clear() }.forEach { it() }
                settle()
            }
        }
    }

    /** Runs [action] when the change set ends, once the nodes' children are in place. */
    fun afterChildren(action: () -> Unit) {
        if (depth == 0) action() else afterChildren.add(action)
    }

    /** [host] is laid out again once the change set ends. */
    fun holdForChildSettle(host: SwingNodeHolder<*>) {
        settling.add(host)
        if (depth == 0) settle()
    }

    fun markChanged(container: Container, bounds: Rectangle) {
        // Empty bounds are skipped. The rectangle is copied so later changes to the caller's
        // object do not move the area.
        if (!bounds.isEmpty) repaints.add(container to Rectangle(bounds))
    }

    fun markSlotChanged(container: Container, child: SwingNodeHolder<*>) {
        markChanged(container, child.component.bounds)
        if (depth == 0) settle()
    }

    private fun settle() {
        val hosts = settling.toList()
        settling.clear()
        for (host in hosts) {
            val component = host.component
            // revalidate defers validation for a JComponent; other AWT components are invalidated
            // and validated at once.
            if (component is JComponent) component.revalidate() else component.apply { invalidate(); validate() }
            component.repaint()
        }
        val areas = repaints.toList()
        repaints.clear()
        for ((component, area) in areas) component.repaint(area.x, area.y, area.width, area.height)
    }
}
