/*
 * Border modifiers that each add a BorderElement wrapping one BorderSpec variant: an existing
 * Border instance, a colored line, or empty insets.
 */
@file:JvmName("AppearanceModifierKt")
@file:JvmMultifileClass

package org.jetbrains.compose.swing.modifier.appearance

import java.awt.Color
import java.awt.Insets

import javax.swing.border.Border

import org.jetbrains.compose.swing.modifier.SwingModifier

fun SwingModifier.border(border: Border?): SwingModifier = then(BorderElement(BorderSpec.Instance(border)))

fun SwingModifier.lineBorder(color: Color, thickness: Int = 1): SwingModifier =
    then(BorderElement(BorderSpec.Line(color, thickness)))

/**
 * Uses one value for all four sides, so emptyBorder(4) gives top, left, bottom and right of 4.
 */
fun SwingModifier.emptyBorder(all: Int): SwingModifier =
    emptyBorder(top = all, left = all, bottom = all, right = all)

fun SwingModifier.emptyBorder(
    top: Int,
    left: Int,
    bottom: Int,
    right: Int,
): SwingModifier =
    then(BorderElement(BorderSpec.Empty(top = top, left = left, bottom = bottom, right = right)))

/**
 * Reads the four Insets fields at call time, so later changes to that Insets object do not alter
 * the modifier.
 */
fun SwingModifier.emptyBorder(insets: Insets): SwingModifier = emptyBorder(
    top = insets.top,
    left = insets.left,
    bottom = insets.bottom,
    right = insets.right,
)
