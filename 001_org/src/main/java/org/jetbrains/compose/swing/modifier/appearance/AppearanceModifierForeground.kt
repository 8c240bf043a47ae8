/*
 * Lets a modifier set the foreground colour of any AWT component. It reads through
 * isForegroundSet, so an inherited colour is reported as null and not as a value set here.
 */
@file:JvmName("AppearanceModifierKt")
@file:JvmMultifileClass

package org.jetbrains.compose.swing.modifier.appearance

import java.awt.Color
import java.awt.Component
import org.jetbrains.compose.swing.modifier.ComponentPropertyDescriptor
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.property

/** Reads null while the component shows its parent's colour. */
private val ForegroundProperty = ComponentPropertyDescriptor<Component, Color?>(
    "foreground",
    { if (it.isForegroundSet) it.foreground else null },
    { component, color -> component.foreground = color },
)

/**
 * A null colour makes AWT use the parent's foreground again.
 */
fun SwingModifier.foreground(color: Color?): SwingModifier = property(ForegroundProperty, color)
