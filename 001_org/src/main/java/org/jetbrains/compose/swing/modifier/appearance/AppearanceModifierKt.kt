/*
 * Public appearance modifiers for SwingModifier. Each function or property forwards its arguments
 * unchanged to a same-named member of a per-topic part, with the receiver passed first. The topics
 * are alignment, background, border, button painting, cursor, font, foreground, icon, margin,
 * metadata, opaque, text colors, highlights, text position and tool tip. With JvmName and
 * JvmMultifileClass, Kotlin gathers the top-level declarations of every file with this JVM name
 * into one AppearanceModifierKt class.
 */
@file:JvmName("AppearanceModifierKt")
@file:JvmMultifileClass

package org.jetbrains.compose.swing.modifier.appearance

import java.awt.Color
import java.awt.Component
import java.awt.Cursor
import java.awt.Font
import java.awt.Insets
import java.awt.event.MouseEvent

import javax.swing.AbstractButton
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.border.Border
import javax.swing.text.Highlighter

import org.jetbrains.compose.swing.annotations.HorizontalAlignment
import org.jetbrains.compose.swing.annotations.InternalSwingUiApi
import org.jetbrains.compose.swing.annotations.VerticalAlignment
import org.jetbrains.compose.swing.modifier.ComponentPropertyDescriptor
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.text.TextRange

/**
 * The alignment Int is marked with HorizontalAlignment or VerticalAlignment, and this code passes
 * it on without any range check.
 */
fun SwingModifier.horizontalAlignment(@HorizontalAlignment alignment: Int): SwingModifier =
    AppearanceModifierKt__AlignmentKt.horizontalAlignment(this, alignment)

fun SwingModifier.verticalAlignment(@VerticalAlignment alignment: Int): SwingModifier =
    AppearanceModifierKt__AlignmentKt.verticalAlignment(this, alignment)

/**
 * The Color is nullable and null is forwarded as is, like every nullable argument in this file.
 */
fun SwingModifier.background(color: Color?): SwingModifier =
    AppearanceModifierKt__BackgroundKt.background(this, color)

fun SwingModifier.border(border: Border?): SwingModifier =
    AppearanceModifierKt__BorderKt.border(this, border)

/**
 * lineBorder takes a color and a thickness. The emptyBorder overloads take one inset for all
 * sides, four separate sides, or an Insets, and all of them go to the border part.
 */
fun SwingModifier.lineBorder(color: Color, thickness: Int): SwingModifier =
    AppearanceModifierKt__BorderKt.lineBorder(this, color, thickness)

fun SwingModifier.emptyBorder(all: Int): SwingModifier =
    AppearanceModifierKt__BorderKt.emptyBorder(this, all)

/**
 * The sides come in the order top, left, bottom, right, which is the order of the Insets
 * constructor and not clockwise.
 */
fun SwingModifier.emptyBorder(top: Int, left: Int, bottom: Int, right: Int): SwingModifier =
    AppearanceModifierKt__BorderKt.emptyBorder(this, top, left, bottom, right)

fun SwingModifier.emptyBorder(insets: Insets): SwingModifier =
    AppearanceModifierKt__BorderKt.emptyBorder(this, insets)

/**
 * The four button painting modifiers each take a plain Boolean.
 */
fun SwingModifier.borderPainted(painted: Boolean): SwingModifier =
    AppearanceModifierKt__ButtonPaintingKt.borderPainted(this, painted)

fun SwingModifier.contentAreaFilled(filled: Boolean): SwingModifier =
    AppearanceModifierKt__ButtonPaintingKt.contentAreaFilled(this, filled)

fun SwingModifier.rolloverEnabled(enabled: Boolean): SwingModifier =
    AppearanceModifierKt__ButtonPaintingKt.rolloverEnabled(this, enabled)

fun SwingModifier.focusPainted(painted: Boolean): SwingModifier =
    AppearanceModifierKt__ButtonPaintingKt.focusPainted(this, painted)

/**
 * A read-only property whose getter returns, on every read, the descriptor held by the button
 * painting part, typed for AbstractButton with a Boolean value.
 */
val rolloverEnabledProperty: ComponentPropertyDescriptor<AbstractButton, Boolean>
    get() = AppearanceModifierKt__ButtonPaintingKt.rolloverEnabledProperty

fun SwingModifier.cursor(cursor: Cursor?): SwingModifier =
    AppearanceModifierKt__CursorKt.cursor(this, cursor)

fun SwingModifier.font(font: Font?): SwingModifier =
    AppearanceModifierKt__FontKt.font(this, font)

fun SwingModifier.foreground(color: Color?): SwingModifier =
    AppearanceModifierKt__ForegroundKt.foreground(this, color)

fun SwingModifier.icon(icon: Icon?): SwingModifier =
    AppearanceModifierKt__IconKt.icon(this, icon)

fun SwingModifier.pressedIcon(icon: Icon?): SwingModifier =
    AppearanceModifierKt__IconKt.pressedIcon(this, icon)

fun SwingModifier.selectedIcon(icon: Icon?): SwingModifier =
    AppearanceModifierKt__IconKt.selectedIcon(this, icon)

fun SwingModifier.disabledIcon(icon: Icon?): SwingModifier =
    AppearanceModifierKt__IconKt.disabledIcon(this, icon)

fun SwingModifier.disabledSelectedIcon(icon: Icon?): SwingModifier =
    AppearanceModifierKt__IconKt.disabledSelectedIcon(this, icon)

fun SwingModifier.rolloverIcon(icon: Icon?): SwingModifier =
    AppearanceModifierKt__IconKt.rolloverIcon(this, icon)

fun SwingModifier.rolloverSelectedIcon(icon: Icon?): SwingModifier =
    AppearanceModifierKt__IconKt.rolloverSelectedIcon(this, icon)

/**
 * margin takes a non-null Insets, unlike the nullable icon arguments above it.
 */
fun SwingModifier.margin(margin: Insets): SwingModifier =
    AppearanceModifierKt__MarginKt.margin(this, margin)

fun SwingModifier.name(name: String?): SwingModifier =
    AppearanceModifierKt__MetadataModifiersKt.name(this, name)

/**
 * testTag requires a non-null String, while name accepts null.
 */
fun SwingModifier.testTag(tag: String): SwingModifier =
    AppearanceModifierKt__MetadataModifiersKt.testTag(this, tag)

/**
 * This is an extension on Component rather than on SwingModifier. It reads a tag back instead of
 * building a modifier, its result is nullable, and it is marked InternalSwingUiApi.
 */
@InternalSwingUiApi
fun Component.testTagOrNull(): String? =
    AppearanceModifierKt__MetadataModifiersKt.testTagOrNull(this)

/**
 * The key may be any non-null object, while the value may be null.
 */
fun SwingModifier.clientProperty(key: Any, value: Any?): SwingModifier =
    AppearanceModifierKt__MetadataModifiersKt.clientProperty(this, key, value)

fun SwingModifier.opaque(opaque: Boolean): SwingModifier =
    AppearanceModifierKt__OpaqueKt.opaque(this, opaque)

/**
 * Follows the same getter pattern as rolloverEnabledProperty, but is typed for JComponent.
 */
val opaqueProperty: ComponentPropertyDescriptor<JComponent, Boolean>
    get() = AppearanceModifierKt__OpaqueKt.opaqueProperty

/**
 * All four text color modifiers take a non-null Color.
 */
fun SwingModifier.caretColor(color: Color): SwingModifier =
    AppearanceModifierKt__TextColorsKt.caretColor(this, color)

fun SwingModifier.selectionColor(color: Color): SwingModifier =
    AppearanceModifierKt__TextColorsKt.selectionColor(this, color)

fun SwingModifier.selectedTextColor(color: Color): SwingModifier =
    AppearanceModifierKt__TextColorsKt.selectedTextColor(this, color)

fun SwingModifier.disabledTextColor(color: Color): SwingModifier =
    AppearanceModifierKt__TextColorsKt.disabledTextColor(this, color)

/**
 * One painter is passed along with the whole list of ranges.
 */
fun SwingModifier.highlights(
    ranges: List<TextRange>,
    painter: Highlighter.HighlightPainter,
): SwingModifier = AppearanceModifierKt__TextHighlightsKt.highlights(this, ranges, painter)

/**
 * The text position modifiers reuse the alignment annotations for their Int values.
 */
fun SwingModifier.horizontalTextPosition(@HorizontalAlignment position: Int): SwingModifier =
    AppearanceModifierKt__TextPositionKt.horizontalTextPosition(this, position)

fun SwingModifier.verticalTextPosition(@VerticalAlignment position: Int): SwingModifier =
    AppearanceModifierKt__TextPositionKt.verticalTextPosition(this, position)

/**
 * The gap is a plain Int with no range check here.
 */
fun SwingModifier.iconTextGap(gap: Int): SwingModifier =
    AppearanceModifierKt__TextPositionKt.iconTextGap(this, gap)

/**
 * A fixed tool tip text, which may be null, as opposed to the overload below that computes the
 * text.
 */
fun SwingModifier.toolTip(text: String?): SwingModifier =
    AppearanceModifierKt__ToolTipKt.toolTip(this, text)

/**
 * The lambda gets the MouseEvent and may return null.
 */
fun SwingModifier.toolTip(text: (MouseEvent) -> String?): SwingModifier =
    AppearanceModifierKt__ToolTipKt.toolTip(this, text)
