/*
 * Gives the application-level composition an applier whose root is Unit. Every node operation
 * fails with an error that points components to a Window or Dialog, and clearing does nothing,
 * since nothing is ever inserted.
 */
package org.jetbrains.compose.swing.window

import androidx.compose.runtime.AbstractApplier

/**
 * The applier of the application-level composition, which holds windows and effects but no
 * nodes: windows host their content in compositions of their own.
 */
internal class ApplicationApplier : AbstractApplier<Unit>(Unit) {
    override fun insertTopDown(index: Int, instance: Unit) = noNodes()
    override fun insertBottomUp(index: Int, instance: Unit) = noNodes()
    override fun remove(index: Int, count: Int) = noNodes()
    override fun move(from: Int, to: Int, count: Int) = noNodes()
    override fun onClear() = Unit

    private fun noNodes(): Nothing =
        error("Components are composed inside a Window or Dialog, not directly into the application")
}
