/*
 * Creates a fresh, empty, untyped JList each time it is invoked.
 */
package org.jetbrains.compose.swing.components.selection

import javax.swing.JList

internal object ListBoxFactory : Function0<JList<*>> {
    override operator fun invoke(): JList<*> = JList<Any?>()
}
