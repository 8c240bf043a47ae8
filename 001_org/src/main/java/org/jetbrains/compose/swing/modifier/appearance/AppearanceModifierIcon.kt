/*
 * Exposes the icons of labels and buttons as modifiers. Both JLabel and AbstractButton declare
 * icon and disabledIcon, so those descriptors carry one accessor for each type. The pressed,
 * selected and rollover icons exist only on AbstractButton and are built through buttonIcon. Each
 * modifier passes its descriptor and a nullable icon to property.
 */
@file:JvmName("AppearanceModifierKt")
@file:JvmMultifileClass

package org.jetbrains.compose.swing.modifier.appearance

import javax.swing.AbstractButton
import javax.swing.Icon
import javax.swing.JLabel
import org.jetbrains.compose.swing.modifier.ComponentPropertyDescriptor
import org.jetbrains.compose.swing.modifier.ComponentPropertyDescriptor.Companion.accessor
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.property

/**
 * There are two accessors because JLabel and AbstractButton each declare icon themselves, and
 * JComponent, their common supertype, has no icon property.
 */
private val IconProperty = ComponentPropertyDescriptor(
    "icon",
    accessor<JLabel, Icon?>({ it.icon }, { c, v -> c.icon = v }),
    accessor<AbstractButton, Icon?>({ it.icon }, { c, v -> c.icon = v }),
)

private val DisabledIconProperty = ComponentPropertyDescriptor(
    "disabledIcon",
    accessor<JLabel, Icon?>({ it.disabledIcon }, { c, v -> c.disabledIcon = v }),
    accessor<AbstractButton, Icon?>({ it.disabledIcon }, { c, v -> c.disabledIcon = v }),
)

/**
 * Fixes the component type to AbstractButton, so the lambdas in the button-only descriptors below
 * infer their receiver without type arguments.
 */
private fun buttonIcon(name: String, read: (AbstractButton) -> Icon?, write: (AbstractButton, Icon?) -> Unit) =
    ComponentPropertyDescriptor(name, read, write)

private val PressedIconProperty = buttonIcon("pressedIcon", { it.pressedIcon }, { c, v -> c.pressedIcon = v })
private val SelectedIconProperty = buttonIcon("selectedIcon", { it.selectedIcon }, { c, v -> c.selectedIcon = v })
private val DisabledSelectedIconProperty =
    buttonIcon("disabledSelectedIcon", { it.disabledSelectedIcon }, { c, v -> c.disabledSelectedIcon = v })
private val RolloverIconProperty = buttonIcon("rolloverIcon", { it.rolloverIcon }, { c, v -> c.rolloverIcon = v })
private val RolloverSelectedIconProperty =
    buttonIcon("rolloverSelectedIcon", { it.rolloverSelectedIcon }, { c, v -> c.rolloverSelectedIcon = v })

/**
 * Works on both labels and buttons through IconProperty's two accessors; the state-icon modifiers
 * below reach buttons only.
 */
fun SwingModifier.icon(icon: Icon?): SwingModifier = property(IconProperty, icon)

fun SwingModifier.pressedIcon(icon: Icon?): SwingModifier = property(PressedIconProperty, icon)

fun SwingModifier.selectedIcon(icon: Icon?): SwingModifier = property(SelectedIconProperty, icon)

fun SwingModifier.disabledIcon(icon: Icon?): SwingModifier = property(DisabledIconProperty, icon)

fun SwingModifier.disabledSelectedIcon(icon: Icon?): SwingModifier = property(DisabledSelectedIconProperty, icon)

fun SwingModifier.rolloverIcon(icon: Icon?): SwingModifier = property(RolloverIconProperty, icon)

fun SwingModifier.rolloverSelectedIcon(icon: Icon?): SwingModifier = property(RolloverSelectedIconProperty, icon)
