/*
 * Supplies a new, empty JMenuItem every time it is invoked.
 */
package org.jetbrains.compose.swing.components.menu

import javax.swing.JMenuItem

internal object DefaultMenuItemFactory : () -> JMenuItem {
    override fun invoke() = JMenuItem()
}
