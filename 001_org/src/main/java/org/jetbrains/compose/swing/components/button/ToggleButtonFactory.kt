/*
 * Builds a fresh JToggleButton on every call, as a function object.
 */
package org.jetbrains.compose.swing.components.button

import javax.swing.JToggleButton

internal object ToggleButtonFactory : () -> JToggleButton {
    override fun invoke(): JToggleButton {
        return JToggleButton()
    }
}
