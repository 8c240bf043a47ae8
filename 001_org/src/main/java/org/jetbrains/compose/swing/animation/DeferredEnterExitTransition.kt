package org.jetbrains.compose.swing.animation

import java.awt.Color

/**
 * [noScrim] uses transparent color to represent a faded out scrim
 */
internal val noScrim: Color = Color(0, 0, 0, 0)
