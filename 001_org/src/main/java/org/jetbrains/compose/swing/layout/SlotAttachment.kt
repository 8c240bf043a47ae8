package org.jetbrains.compose.swing.layout

import java.awt.Component
import java.awt.Container

/**
 * How a [ChildPlacement.Slots] group reaches its target slot.
 */
public interface SlotAttachment {
    /**
     * Attaches [component] into [host] at [index] and returns the action that reverts it.
     */
    public fun install(host: Container, component: Component, index: Int): () -> Unit
}
