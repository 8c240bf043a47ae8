package org.jetbrains.compose.swing.animation

import java.awt.Color

/**
 * [NoScrim] uses transparent color to represent a faded out scrim
 */
internal val NoScrim: Color = Color(0, 0, 0, 0)
