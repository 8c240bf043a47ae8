/*
 * Supplies a fresh, unconfigured JRadioButton each time it is invoked.
 */
package org.jetbrains.compose.swing.components.button

import javax.swing.JRadioButton

internal object RadioButtonCreator : () -> JRadioButton {
    override fun invoke(): JRadioButton {
        return JRadioButton()
    }
}
