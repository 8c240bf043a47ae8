/*
 * Declares a composable that emits a JToolBar separator node, optionally fixing its size through a
 * modifier property that writes the separator's separatorSize and revalidates it.
 */
@file:JvmName("LayoutComponentsKt")
@file:JvmMultifileClass

package org.jetbrains.compose.swing.components.layout

import androidx.compose.runtime.Composable
import java.awt.Dimension
import javax.swing.JToolBar
import org.jetbrains.compose.swing.layout.ChildPlacement
import org.jetbrains.compose.swing.modifier.ComponentPropertyDescriptor
import org.jetbrains.compose.swing.modifier.RestorePolicy
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.property
import org.jetbrains.compose.swing.node.SwingNode

@Composable
public fun ToolBarSeparator(modifier: SwingModifier = SwingModifier, size: Dimension? = null) {
    SwingNode(
        factory = { JToolBar.Separator() },
        modifier = modifier.declaredSeparatorSize(size),
        update = {},
        onRelease = null,
        childPlacement = ChildPlacement.Indexed
    )
}

/**
 * With a null size the modifier is returned unchanged, so the separator keeps whatever size it was
 * constructed with.
 */
private fun SwingModifier.declaredSeparatorSize(size: Dimension?): SwingModifier = if (size == null) this
else property(SeparatorSizeProperty, size, RestorePolicy.None)

private val SeparatorSizeProperty: ComponentPropertyDescriptor<JToolBar.Separator, Dimension?> =
    ComponentPropertyDescriptor(
        "separatorSize",
        { it.separatorSize },
        { separator, value ->
            if (value != null) {
                separator.separatorSize = value
                separator.revalidate()
            }
        },
    )
