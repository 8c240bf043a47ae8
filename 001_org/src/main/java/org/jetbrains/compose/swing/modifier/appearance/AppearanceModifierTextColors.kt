/*
 * Exposes the caret, selection, selected-text and disabled-text colours of JTextComponent as
 * modifiers. textColor fixes the component type so each descriptor fits on one line, and each
 * modifier forwards its colour to property.
 */
@file:JvmName("AppearanceModifierKt")
@file:JvmMultifileClass

package org.jetbrains.compose.swing.modifier.appearance

import java.awt.Color
import javax.swing.text.JTextComponent
import org.jetbrains.compose.swing.modifier.ComponentPropertyDescriptor
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.property

/**
 * Builds a JTextComponent descriptor; the typed parameters let the callers' lambdas infer
 * JTextComponent as their receiver.
 */
private fun textColor(name: String, read: (JTextComponent) -> Color?, write: (JTextComponent, Color?) -> Unit) =
    ComponentPropertyDescriptor(name, read, write)

private val CaretColorProperty = textColor("caretColor", { it.caretColor }, { c, v -> c.caretColor = v })
private val SelectionColorProperty = textColor("selectionColor", { it.selectionColor }, { c, v -> c.selectionColor = v })
private val SelectedTextColorProperty = textColor("selectedTextColor", { it.selectedTextColor }, { c, v -> c.selectedTextColor = v })
private val DisabledTextColorProperty = textColor("disabledTextColor", { it.disabledTextColor }, { c, v -> c.disabledTextColor = v })

/**
 * These colour parameters are non-null even though the descriptors carry Color?, so none of these
 * four modifiers writes null.
 */
fun SwingModifier.caretColor(color: Color): SwingModifier = property(CaretColorProperty, color)

fun SwingModifier.selectionColor(color: Color): SwingModifier = property(SelectionColorProperty, color)

fun SwingModifier.selectedTextColor(color: Color): SwingModifier = property(SelectedTextColorProperty, color)

fun SwingModifier.disabledTextColor(color: Color): SwingModifier = property(DisabledTextColorProperty, color)
