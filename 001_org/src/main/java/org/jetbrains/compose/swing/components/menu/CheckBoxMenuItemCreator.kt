/*
 * Supplies a new, unconfigured JCheckBoxMenuItem on every call.
 */
package org.jetbrains.compose.swing.components.menu

import javax.swing.JCheckBoxMenuItem

internal object CheckBoxMenuItemCreator : () -> JCheckBoxMenuItem {
    override fun invoke(): JCheckBoxMenuItem = JCheckBoxMenuItem()
}
