package org.jetbrains.compose.swing.components.desktop

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import java.awt.Rectangle

/**
 * The initial values are read only on first composition; later arguments are ignored because
 * remember has no keys.
 */
@Composable
fun rememberInternalFrameState(
        bounds: Rectangle,
        iconified: Boolean = false,
        maximized: Boolean = false,
) = remember { InternalFrameState(bounds, iconified, maximized) }
