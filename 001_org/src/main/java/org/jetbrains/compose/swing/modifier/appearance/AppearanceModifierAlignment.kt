/*
 * Alignment modifiers that set an integer alignment on Swing components through property
 * descriptors. Each descriptor pairs a property name with typed read and write accessors for the
 * Swing classes that have that property. The public extension functions pass the descriptor and
 * the caller's value to property(), which returns the resulting SwingModifier. Java callers see
 * these functions as static members of AppearanceModifierKt, shared with the other appearance
 * files.
 */
@file:JvmName("AppearanceModifierKt")
@file:JvmMultifileClass

package org.jetbrains.compose.swing.modifier.appearance

import java.awt.Component

import javax.swing.AbstractButton
import javax.swing.JLabel
import javax.swing.JTextField

import org.jetbrains.compose.swing.annotations.HorizontalAlignment
import org.jetbrains.compose.swing.annotations.VerticalAlignment
import org.jetbrains.compose.swing.modifier.ComponentPropertyDescriptor
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.property

/**
 * Has accessors for JLabel, AbstractButton and JTextField, each of which exposes an int
 * horizontalAlignment property.
 */
private val HorizontalAlignmentProperty: ComponentPropertyDescriptor<Component, Int> = ComponentPropertyDescriptor(
    "horizontalAlignment",
    ComponentPropertyDescriptor.accessor<JLabel, Int>(
        read = { it.horizontalAlignment },
        write = { component, value -> component.horizontalAlignment = value },
    ),
    ComponentPropertyDescriptor.accessor<AbstractButton, Int>(
        read = { it.horizontalAlignment },
        write = { component, value -> component.horizontalAlignment = value },
    ),
    ComponentPropertyDescriptor.accessor<JTextField, Int>(
        read = { it.horizontalAlignment },
        write = { component, value -> component.horizontalAlignment = value },
    ),
)

/**
 * Unlike the horizontal descriptor, this one has no JTextField accessor and covers only JLabel and
 * AbstractButton.
 */
private val VerticalAlignmentProperty: ComponentPropertyDescriptor<Component, Int> = ComponentPropertyDescriptor(
    "verticalAlignment",
    ComponentPropertyDescriptor.accessor<JLabel, Int>(
        read = { it.verticalAlignment },
        write = { component, value -> component.verticalAlignment = value },
    ),
    ComponentPropertyDescriptor.accessor<AbstractButton, Int>(
        read = { it.verticalAlignment },
        write = { component, value -> component.verticalAlignment = value },
    ),
)

fun SwingModifier.horizontalAlignment(@HorizontalAlignment alignment: Int): SwingModifier = property(
    HorizontalAlignmentProperty,
    alignment,
)

fun SwingModifier.verticalAlignment(@VerticalAlignment alignment: Int): SwingModifier = property(
    VerticalAlignmentProperty,
    alignment,
)
