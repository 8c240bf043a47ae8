/*
 * Exposes Swing alignmentX and alignmentY as modifier properties, where null stands for the
 * layout's default alignment. Each descriptor reads null when the current value equals that
 * default. On null, it writes the default back. It then revalidates so that layout runs again.
 */
@file:JvmMultifileClass
@file:JvmName("LayoutModifierKt")

package org.jetbrains.compose.swing.modifier.layout

import java.awt.Component
import java.awt.LayoutManager2
import javax.swing.JComponent
import org.jetbrains.compose.swing.modifier.ComponentPropertyDescriptor
import org.jetbrains.compose.swing.modifier.RestorePolicy
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.property

/**
 * Example: if the component's layout is not a LayoutManager2, the default is CENTER_ALIGNMENT
 * (0.5f), so a component at 0.5f reads as null.
 */
private val alignmentXProperty = ComponentPropertyDescriptor<JComponent, Float?>(
    name = "alignmentX",
    read = { if (it.alignmentX == it.layoutAlignmentX) null else it.alignmentX },
    write = { component, alignment ->
        component.alignmentX = alignment ?: component.layoutAlignmentX
        component.revalidate()
    },
)

private val alignmentYProperty = ComponentPropertyDescriptor<JComponent, Float?>(
    name = "alignmentY",
    read = { if (it.alignmentY == it.layoutAlignmentY) null else it.alignmentY },
    write = { component, alignment ->
        component.alignmentY = alignment ?: component.layoutAlignmentY
        component.revalidate()
    },
)

fun SwingModifier.alignmentX(value: Float): SwingModifier = property(alignmentXProperty, value, RestorePolicy.None)

fun SwingModifier.alignmentY(value: Float): SwingModifier = property(alignmentYProperty, value, RestorePolicy.None)

/**
 * Asks the component's own layout for the default. It falls back to CENTER_ALIGNMENT when that
 * layout is null or is not a LayoutManager2.
 */
private val JComponent.layoutAlignmentX: Float
    get() = (layout as? LayoutManager2)?.getLayoutAlignmentX(this) ?: Component.CENTER_ALIGNMENT

private val JComponent.layoutAlignmentY: Float
    get() = (layout as? LayoutManager2)?.getLayoutAlignmentY(this) ?: Component.CENTER_ALIGNMENT
