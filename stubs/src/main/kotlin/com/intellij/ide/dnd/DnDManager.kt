// Stand-in for the host IDE's drag-and-drop manager: dragging a registered source with the mouse
// and releasing it over a component with a registered target (or inside one) offers the source's
// object to that target, which may take the drop.
package com.intellij.ide.dnd

import java.awt.Component
import java.awt.Cursor
import java.awt.Point
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.util.WeakHashMap
import javax.swing.JComponent
import javax.swing.SwingUtilities

class DnDManager private constructor() {
    private val targets = WeakHashMap<Component, DnDTarget>()

    fun registerTarget(target: DnDTarget, component: JComponent) { targets[component] = target }

    fun unregisterTarget(target: DnDTarget, component: JComponent) { targets.remove(component, target) }

    /** The target registered on the component, if any. */
    fun getTarget(component: JComponent): DnDTarget? = targets[component]

    fun registerSource(source: DnDSource, component: JComponent) {
        val listener = object : MouseAdapter() {
            var origin: Point? = null
            var bean: DnDDragStartBean? = null

            override fun mousePressed(e: MouseEvent) { origin = e.point; bean = null }

            override fun mouseDragged(e: MouseEvent) {
                val start = origin ?: return
                if (bean == null && start.distance(e.point) > 3) {
                    bean = source.startDragging(start)
                    component.cursor = Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR)
                }
            }

            override fun mouseReleased(e: MouseEvent) {
                val dragged = bean ?: return
                bean = null
                origin = null
                component.cursor = Cursor.getDefaultCursor()
                // Only a target in the source's own window is found here; the platform's drag and
                // drop, built on AWT's, also reaches other windows.
                val window = SwingUtilities.getWindowAncestor(component) ?: return
                val at = SwingUtilities.convertPoint(component, e.point, window)
                var over: Component? = SwingUtilities.getDeepestComponentAt(window, at.x, at.y)
                while (over != null && targets[over] == null) over = over.parent
                val target = over?.let { targets[it] } ?: return
                val event = DnDEvent(dragged.attachedObject)
                if (target.update(event)) target.drop(event)
            }
        }
        component.addMouseListener(listener)
        component.addMouseMotionListener(listener)
    }

    companion object {
        private val instance = DnDManager()

        @JvmStatic
        fun getInstance(): DnDManager = instance
    }
}
