/*
 * Supplies a lifecycle owner for a Swing component: an owner found on it or an ancestor is used as
 * is, otherwise this object drives its own registry. Hierarchy, visibility and window listeners
 * all funnel into follow, which recomputes the state from whether the component shows and whether
 * its window is minimized. Remembering attaches the listeners and forgetting detaches them and
 * ends in DESTROYED; both do nothing when another owner was found.
 */
package org.jetbrains.compose.swing.core

import androidx.compose.runtime.RememberObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import java.awt.Component
import java.awt.Window
import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent
import java.awt.event.HierarchyEvent
import java.awt.event.HierarchyListener
import java.awt.event.WindowAdapter
import java.awt.event.WindowEvent
import javax.swing.SwingUtilities

/**
 * Resolves the lifecycle owner of [component]: the one published on it or an ancestor, else this
 * one, which is RESUMED while the component shows (STARTED while its window is minimized), CREATED
 * while it does not, and DESTROYED once forgotten.
 */
internal class LifecycleOwnerResolution(private val component: Component) : LifecycleOwner, RememberObserver {
    private val registry = LifecycleRegistry(this)
    override val lifecycle: Lifecycle get() = registry

    /**
     * Resolved once at construction; when an ancestor's owner is used, this registry is never
     * driven.
     */
    val owner: LifecycleOwner = component.findLifecycleOwner() ?: this

    /**
     * Only showing changes and the PLACE_CHANGE_FLAGS bits trigger a recompute; other hierarchy
     * events are ignored.
     */
    private val hierarchyListener = HierarchyListener { event ->
        if (event.changeFlags and (HierarchyEvent.SHOWING_CHANGED.toLong() or PLACE_CHANGE_FLAGS) != 0L) follow()
    }
    private val windowListener = object : WindowAdapter() {
        override fun windowStateChanged(e: WindowEvent) = follow()
        override fun windowOpened(e: WindowEvent) = follow()
        override fun windowClosed(e: WindowEvent) = follow()
    }
    private val shownListener = object : ComponentAdapter() {
        override fun componentShown(e: ComponentEvent) = follow()
        override fun componentHidden(e: ComponentEvent) = follow()
    }
    private var watchedWindow: Window? = null

    private fun watch(window: Window?) {
        // The same window keeps its listeners, so they are never added twice.
        if (window === watchedWindow) return
        watchedWindow?.apply {
            removeWindowListener(windowListener)
            removeWindowStateListener(windowListener)
        }
        watchedWindow = window
        window?.apply {
            addWindowListener(windowListener)
            addWindowStateListener(windowListener)
        }
    }

    private fun follow() {
        // After onForgotten, late events can no longer move the registry out of DESTROYED.
        if (registry.currentState == Lifecycle.State.DESTROYED) return
        // Looked up on every event because reparenting can move the component into another window,
        // which watch then swaps in.
        val window = component as? Window ?: SwingUtilities.getWindowAncestor(component)
        watch(window)
        // For example, a component showing in a minimized window gives STARTED, and a hidden
        // component gives CREATED whatever its window does.
        registry.currentState = when {
            !component.isShowing -> Lifecycle.State.CREATED
            window?.isMinimized() == true -> Lifecycle.State.STARTED
            else -> Lifecycle.State.RESUMED
        }
    }

    override fun onRemembered() {
        if (owner !== this) return
        component.addHierarchyListener(hierarchyListener)
        component.addComponentListener(shownListener)
        watch(component as? Window ?: SwingUtilities.getWindowAncestor(component))
        follow()
    }

    override fun onForgotten() {
        if (owner !== this) return
        component.removeHierarchyListener(hierarchyListener)
        component.removeComponentListener(shownListener)
        watch(null)
        // Set after the listeners are gone; from here on follow returns at once.
        registry.currentState = Lifecycle.State.DESTROYED
    }

    override fun onAbandoned() = Unit
}
