/*
 * Provides a shared AutoCloseable whose close does nothing.
 */
package org.jetbrains.compose.swing.core

private object ClosedSection : AutoCloseable {
    override fun close() = Unit
}
