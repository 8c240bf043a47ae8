/*
 * Mirrors a menu composition's node tree onto Swing containers. Each insert, removal or move
 * changes the host's Swing container and its children list at the same indices, so the two stay
 * aligned. Nodes get their owner top-down and reach the container bottom-up. Every change holds
 * the host for a child settle in the owner's update batch, which is opened and closed around each
 * round of changes.
 */
package org.jetbrains.compose.swing.node

import androidx.compose.runtime.AbstractApplier
import java.awt.Container

/**
 * Applies composition changes to a menu tree: items go into a menu bar, a menu (its popup) or a
 * popup menu at their composition index.
 */
@PublishedApi
internal class MenuApplier(root: SwingNodeHolder<Container>) : AbstractApplier<SwingNodeHolder<*>>(root) {
    /**
     * Taken from the root's owner once, so the root must already have an owner when the applier is
     * built.
     */
    private val batch = root.requireOwner().updateBatch

    override fun insertTopDown(index: Int, instance: SwingNodeHolder<*>) {
        // Top-down only hands the new node its parent's owner; the component is added bottom-up,
        // after its own children are in place.
        instance.attachedTo(current.owner)
    }

    override fun insertBottomUp(index: Int, instance: SwingNodeHolder<*>) {
        val host = current
        // JMenu.add(Component, Int) inserts into the menu's popup.
        containerFor(host, "add menu item ${instance.component}").add(instance.component, index)
        host.children.add(index, instance)
        batch.holdForChildSettle(host)
    }

    override fun remove(index: Int, count: Int) {
        val host = current
        val menu = containerFor(host, "remove menu items")
        host.removeChildRun(index, count) { menu.remove(it.component) }
        batch.holdForChildSettle(host)
    }

    override fun move(from: Int, to: Int, count: Int) {
        val host = current
        val menu = containerFor(host, "move menu items")
        host.moveChildRun(from, to, count, detach = { menu.remove(it.component) }, place = { child, at -> menu.add(child.component, at) })
        batch.holdForChildSettle(host)
    }

    override fun onClear() {
        (root.component as Container).removeAll()
        root.children.clear()
    }

    override fun onBeginChanges() {
        batch.begin()
    }

    override fun onEndChanges() {
        batch.end {}
    }
}
