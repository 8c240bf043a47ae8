/*
 * Adds hierarchy-change handling to a SwingModifier for Component targets. It takes either a ready
 * HierarchyListener or a lambda that HIERARCHY_CALLBACKS wraps.
 */
package org.jetbrains.compose.swing.modifier.listener

import java.awt.Component
import java.awt.event.HierarchyEvent
import java.awt.event.HierarchyListener
import org.jetbrains.compose.swing.modifier.SwingModifier

private val HIERARCHY =
    ListenerRegistration(
        "hierarchyListener",
        Component::addHierarchyListener,
        Component::removeHierarchyListener,
    )

/**
 * Calls current() on each event, so the lambda that runs is the one the supplier holds when the
 * event arrives.
 */
private fun hierarchyCallbacksListener(current: () -> (HierarchyEvent) -> Unit): HierarchyListener =
    HierarchyListener { event -> current()(event) }

private val HIERARCHY_CALLBACKS =
    CallbackRegistration(
        ::hierarchyCallbacksListener,
        HIERARCHY,
    )

public fun SwingModifier.hierarchyListener(onHierarchyChange: (HierarchyEvent) -> Unit): SwingModifier =
    listener(Component::class, onHierarchyChange, HIERARCHY_CALLBACKS)

public fun SwingModifier.hierarchyListener(listener: HierarchyListener): SwingModifier =
    listener(Component::class, listener, HIERARCHY)
