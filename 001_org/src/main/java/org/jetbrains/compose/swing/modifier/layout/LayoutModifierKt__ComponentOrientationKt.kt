@file:JvmMultifileClass
@file:JvmName("LayoutModifierKt")

package org.jetbrains.compose.swing.modifier.layout

import java.awt.Component
import java.awt.ComponentOrientation
import org.jetbrains.compose.swing.modifier.ComponentPropertyDescriptor
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.property

private val componentOrientationProperty = ComponentPropertyDescriptor<Component, ComponentOrientation>(
    name = "componentOrientation",
    read = { it.componentOrientation },
    write = { component, value ->
        component.componentOrientation = value
        component.revalidate()
        component.repaint()
    },
)

/**
 * Specify the orientation for the text displayed by the component.
 * For the Arabian content probably you want to use
 * `[ComponentOrientation.RIGHT_TO_LEFT][java.awt.ComponentOrientation.RIGHT_TO_LEFT]` value.
 *
 * @param orientation the orientation of the text displayed by the component.
 */
fun SwingModifier.componentOrientation(orientation: ComponentOrientation): SwingModifier =
    property(componentOrientationProperty, orientation, inheritable = true)
