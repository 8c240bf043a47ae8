/*
 * Extensions that hand a value to a JPanel's layout manager through the node updater, then refresh
 * the panel: revalidate for changes that affect size, or doLayout to re-place children without
 * resizing.
 */
package org.jetbrains.compose.swing.components.layout

import javax.swing.JPanel
import org.jetbrains.compose.swing.node.SwingNodeUpdater
import java.awt.LayoutManager

public inline fun <reified L : LayoutManager, V> SwingNodeUpdater<out JPanel>.setOnLayout(value: V, crossinline block: L.(V) -> Unit) {
    set(value) {
        // Throws ClassCastException if the panel's current layout is not an L.
        block(layout as L, it)
        revalidate()
    }
}

public inline fun <reified L : LayoutManager, V> SwingNodeUpdater<out JPanel>.setOnPlacement(value: V, crossinline block: L.(V) -> Unit) {
    set(value) {
        block(layout as L, it)
        doLayout()
    }
}

public inline fun <reified L : LayoutManager, V> SwingNodeUpdater<out JPanel>.updateLayout(value: V, crossinline block: L.(V) -> Unit) {
    update(value) {
        block(layout as L, it)
        revalidate()
    }
}
