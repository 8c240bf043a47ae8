/*
 * Exposes how text sits against the icon in labels and buttons: its horizontal and vertical
 * position and the gap between icon and text. JLabel and AbstractButton each declare these
 * properties themselves, so every descriptor carries one accessor per type and works on either
 * component.
 */
@file:JvmName("AppearanceModifierKt")
@file:JvmMultifileClass

package org.jetbrains.compose.swing.modifier.appearance

import javax.swing.AbstractButton
import javax.swing.JLabel
import org.jetbrains.compose.swing.annotations.HorizontalAlignment
import org.jetbrains.compose.swing.annotations.VerticalAlignment
import org.jetbrains.compose.swing.modifier.ComponentPropertyDescriptor
import org.jetbrains.compose.swing.modifier.ComponentPropertyDescriptor.Companion.accessor
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.property

private val HorizontalTextPositionProperty = ComponentPropertyDescriptor(
    "horizontalTextPosition",
    accessor<JLabel, Int>({ it.horizontalTextPosition }, { c, v -> c.horizontalTextPosition = v }),
    accessor<AbstractButton, Int>({ it.horizontalTextPosition }, { c, v -> c.horizontalTextPosition = v }),
)

private val VerticalTextPositionProperty = ComponentPropertyDescriptor(
    "verticalTextPosition",
    accessor<JLabel, Int>({ it.verticalTextPosition }, { c, v -> c.verticalTextPosition = v }),
    accessor<AbstractButton, Int>({ it.verticalTextPosition }, { c, v -> c.verticalTextPosition = v }),
)

private val IconTextGapProperty = ComponentPropertyDescriptor(
    "iconTextGap",
    accessor<JLabel, Int>({ it.iconTextGap }, { c, v -> c.iconTextGap = v }),
    accessor<AbstractButton, Int>({ it.iconTextGap }, { c, v -> c.iconTextGap = v }),
)

/**
 * Swing's setter throws IllegalArgumentException for an Int outside the SwingConstants keys it
 * accepts, which for the horizontal position are LEFT, CENTER, RIGHT, LEADING and TRAILING.
 */
fun SwingModifier.horizontalTextPosition(@HorizontalAlignment position: Int): SwingModifier =
    property(HorizontalTextPositionProperty, position)

/**
 * The vertical setter likewise throws IllegalArgumentException unless the value is TOP, CENTER or
 * BOTTOM.
 */
fun SwingModifier.verticalTextPosition(@VerticalAlignment position: Int): SwingModifier =
    property(VerticalTextPositionProperty, position)

/**
 * The gap is the distance in pixels between the icon and the text.
 */
fun SwingModifier.iconTextGap(gap: Int): SwingModifier = property(IconTextGapProperty, gap)
