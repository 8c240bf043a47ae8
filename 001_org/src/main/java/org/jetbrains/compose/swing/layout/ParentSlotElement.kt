package org.jetbrains.compose.swing.layout

/**
 * Sealed so only this module defines slot elements.
 */
public sealed interface ParentSlotElement : ParentElement
