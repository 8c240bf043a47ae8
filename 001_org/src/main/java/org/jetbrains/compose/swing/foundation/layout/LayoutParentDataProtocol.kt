/*
 * A parent protocol whose acceptance check is left to the container's acceptsParentProtocol. Its
 * parent-data validation does nothing unless a subclass overrides it.
 */
package org.jetbrains.compose.swing.foundation.layout

import java.awt.Component
import java.awt.Container

import org.jetbrains.compose.swing.layout.ParentProtocol

internal open class LayoutParentDataProtocol(
    override val description: String,
) : ParentProtocol {
    final override fun accepts(parent: Container) =
        parent.acceptsParentProtocol(this)

    internal open fun validateParentData(component: Component, parentData: Any?) = Unit
}
