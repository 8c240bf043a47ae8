/*
 * Declares the painting flags of Swing buttons as property descriptors and gives each flag one
 * modifier, which passes its descriptor and the requested value to property. JvmName and
 * JvmMultifileClass merge this file with the other appearance files into one Java facade class,
 * AppearanceModifierKt, so each of those files must carry both annotations with the same name.
 */
@file:JvmName("AppearanceModifierKt")
@file:JvmMultifileClass

package org.jetbrains.compose.swing.modifier.appearance

import javax.swing.AbstractButton
import org.jetbrains.compose.swing.modifier.ComponentPropertyDescriptor
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.property

/**
 * The getter and setter use AbstractButton's isBorderPainted pair, so this flag applies to buttons
 * only.
 */
private val BorderPaintedProperty =
    ComponentPropertyDescriptor<AbstractButton, Boolean>("borderPainted", { it.isBorderPainted }, { c, v -> c.isBorderPainted = v })

private val ContentAreaFilledProperty =
    ComponentPropertyDescriptor<AbstractButton, Boolean>("contentAreaFilled", { it.isContentAreaFilled }, { c, v -> c.isContentAreaFilled = v })

private val FocusPaintedProperty =
    ComponentPropertyDescriptor<AbstractButton, Boolean>("focusPainted", { it.isFocusPainted }, { c, v -> c.isFocusPainted = v })

/** Shared with other modifiers that read or write the rollover flag. */
val rolloverEnabledProperty: ComponentPropertyDescriptor<AbstractButton, Boolean> =
    ComponentPropertyDescriptor("rolloverEnabled", { it.isRolloverEnabled }, { c, v -> c.isRolloverEnabled = v })

fun SwingModifier.borderPainted(painted: Boolean): SwingModifier = property(BorderPaintedProperty, painted)

fun SwingModifier.contentAreaFilled(filled: Boolean): SwingModifier = property(ContentAreaFilledProperty, filled)

fun SwingModifier.rolloverEnabled(enabled: Boolean): SwingModifier = property(rolloverEnabledProperty, enabled)

fun SwingModifier.focusPainted(painted: Boolean): SwingModifier = property(FocusPaintedProperty, painted)
