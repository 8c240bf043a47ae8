/*
 * Lets a modifier set the font of any AWT component. It reads through isFontSet, so an inherited
 * font is reported as null rather than as an explicit value.
 */
@file:JvmName("AppearanceModifierKt")
@file:JvmMultifileClass

package org.jetbrains.compose.swing.modifier.appearance

import java.awt.Component
import java.awt.Font
import org.jetbrains.compose.swing.modifier.ComponentPropertyDescriptor
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.property

/** Reads null while the component shows its parent's font. */
private val FontProperty = ComponentPropertyDescriptor<Component, Font?>(
    "font",
    { if (it.isFontSet) it.font else null },
    { component, font -> component.font = font },
)

/**
 * A null font makes AWT use the parent's font again.
 */
fun SwingModifier.font(font: Font?): SwingModifier = property(FontProperty, font)
