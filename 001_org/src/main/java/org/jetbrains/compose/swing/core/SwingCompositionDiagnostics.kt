/*
 * Wraps runtime exceptions thrown by modifier work in an IllegalStateException whose message names
 * the element or node and the target component's class. The message lambda is evaluated only when
 * a failure is actually caught.
 */
package org.jetbrains.compose.swing.core

import java.awt.Component
import org.jetbrains.compose.swing.modifier.SwingModifier

/**
 * Names the modifier element and component a failure happened on. An owner has one while debug
 * inspector info is enabled.
 */
public class SwingCompositionDiagnostics {
    internal inline fun declaring(target: Component, node: SwingModifier.Node, element: Any, block: () -> Unit) =
        within({ "declaring $element (${node.javaClass.simpleName}) on ${target.javaClass.name}" }, block)

    internal inline fun restoring(target: Component, node: SwingModifier.Node, block: () -> Unit) =
        within({ "restoring ${node.javaClass.simpleName} on ${target.javaClass.name}" }, block)

    @PublishedApi
    internal inline fun within(what: () -> String, block: () -> Unit) {
        try {
            block()
        } catch (e: RuntimeException) {
            // Only RuntimeException is wrapped; errors and other throwables pass through
            // unchanged. The original exception is kept as the cause.
            throw IllegalStateException("Failed ${what()}", e)
        }
    }
}
