@file:JvmName("WindowKt")
@file:JvmMultifileClass

package org.jetbrains.compose.swing.window

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import java.awt.Dimension

/**
 * Creates and remembers a [DialogState].
 */
@Composable
public fun rememberDialogState(
    position: WindowPosition = WindowPosition.PlatformDefault,
    size: Dimension? = null,
): DialogState = remember { DialogState(position, size) }
