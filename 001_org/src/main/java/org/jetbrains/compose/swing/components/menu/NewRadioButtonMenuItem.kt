/*
 * Singleton function that returns a new, unconfigured JRadioButtonMenuItem on every call.
 */
package org.jetbrains.compose.swing.components.menu

import javax.swing.JRadioButtonMenuItem

internal object NewRadioButtonMenuItem: () -> JRadioButtonMenuItem {
    override fun invoke(): JRadioButtonMenuItem {
        return JRadioButtonMenuItem()
    }
}
