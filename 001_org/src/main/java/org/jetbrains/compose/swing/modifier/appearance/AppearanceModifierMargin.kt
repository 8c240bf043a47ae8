/*
 * Sets the margin of buttons and text components. Each declares margin itself, so the descriptor
 * carries one accessor for AbstractButton and one for JTextComponent.
 */
@file:JvmName("AppearanceModifierKt")
@file:JvmMultifileClass

package org.jetbrains.compose.swing.modifier.appearance

import java.awt.Insets
import javax.swing.AbstractButton
import javax.swing.text.JTextComponent
import org.jetbrains.compose.swing.modifier.ComponentPropertyDescriptor
import org.jetbrains.compose.swing.modifier.ComponentPropertyDescriptor.Companion.accessor
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.property

private val MarginProperty = ComponentPropertyDescriptor(
    "margin",
    accessor<AbstractButton, Insets?>({ it.margin }, { c, v -> c.margin = v }),
    accessor<JTextComponent, Insets?>({ it.margin }, { c, v -> c.margin = v }),
)

/**
 * Takes a non-null Insets even though the descriptor's value type allows null, so a margin set
 * through this modifier is never null.
 */
fun SwingModifier.margin(margin: Insets): SwingModifier = property(MarginProperty, margin)
