/*
 * A focus traversal policy that answers every query with null, so Tab traversal and default focus
 * find no component in a container using it. Being a stateless object, one instance can serve many
 * containers at once.
 */
package org.jetbrains.compose.swing.animation

import java.awt.Component
import java.awt.Container
import java.awt.FocusTraversalPolicy

internal object ExitingContentFocusPolicy : FocusTraversalPolicy() {
    override fun getComponentAfter(
        container: Container,
        component: Component,
    ): Component? {
        return null
    }

    override fun getComponentBefore(
        container: Container,
        component: Component,
    ): Component? {
        return null
    }

    override fun getFirstComponent(container: Container): Component? {
        return null
    }

    override fun getDefaultComponent(container: Container): Component? {
        return null
    }

    override fun getLastComponent(container: Container): Component? {
        return null
    }
}
