/*
 * A background modifier whose descriptor reads and writes a component's background color, with
 * null meaning no color set on the component itself.
 */
@file:JvmName("AppearanceModifierKt")
@file:JvmMultifileClass

package org.jetbrains.compose.swing.modifier.appearance

import java.awt.Color
import java.awt.Component

import javax.swing.JComponent

import org.jetbrains.compose.swing.modifier.ComponentPropertyDescriptor
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.property

/**
 * Reading returns null when isBackgroundSet is false, so a color inherited from the parent is not
 * reported as this component's own.
 */
private val BackgroundProperty: ComponentPropertyDescriptor<Component, Color?> = ComponentPropertyDescriptor(
    "background",
    read = { it: Component -> if (it.isBackgroundSet) it.background else null },
    write = { component: Component, value: Color? ->
        component.background = value
        // JComponent repaints itself when its background changes; plain AWT components do not
        if (component !is JComponent) {
            component.repaint()
        }
    },
)

fun SwingModifier.background(color: Color?): SwingModifier = property(
    BackgroundProperty,
    color,
)
