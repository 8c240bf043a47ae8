package org.jetbrains.compose.swing.components.button

import javax.swing.JButton

/**
 * Supplies new JButton instances through the no-argument constructor reference.
 */
internal object NewJButton : () -> JButton by ::JButton
