/*
 * Lets a modifier set the cursor of any AWT component. The descriptor reads through isCursorSet,
 * so a cursor inherited from the parent is not reported as one set on the component.
 */
@file:JvmName("AppearanceModifierKt")
@file:JvmMultifileClass

package org.jetbrains.compose.swing.modifier.appearance

import java.awt.Component
import java.awt.Cursor
import org.jetbrains.compose.swing.modifier.ComponentPropertyDescriptor
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.property

/** Reads null while the component shows its parent's cursor. */
private val CursorProperty = ComponentPropertyDescriptor<Component, Cursor?>(
    "cursor",
    { if (it.isCursorSet) it.cursor else null },
    { component, cursor -> component.cursor = cursor },
)

/**
 * Passing null makes AWT fall back to the parent's cursor again.
 */
fun SwingModifier.cursor(cursor: Cursor?): SwingModifier = property(CursorProperty, cursor)
