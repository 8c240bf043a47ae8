package org.jetbrains.compose.swing.layout

/**
 * Declares the slot a child takes in its parent.
 */
public interface ParentSlotElement : ParentElement
