package org.jetbrains.compose.swing.tooling

import org.jetbrains.compose.swing.node.SwingNodeHolder
import org.jetbrains.compose.swing.util.Key

/** The client property under which a component's node holder is published for inspection. */
internal val NODE_KEY = Key<SwingNodeHolder<*>>("org.jetbrains.compose.swing.node")

/** Whether node holders are published for preview and inspection tools: the system property below. */
internal fun isDebugInspectorInfoEnabled(): Boolean =
    java.lang.Boolean.getBoolean("org.jetbrains.compose.swing.inspectorInfo")
