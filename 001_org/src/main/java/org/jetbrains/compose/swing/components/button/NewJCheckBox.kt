package org.jetbrains.compose.swing.components.button

import javax.swing.JCheckBox

/**
 * Supplies new JCheckBox instances through the no-argument constructor reference.
 */
internal object NewJCheckBox : () -> JCheckBox by ::JCheckBox
