package org.jetbrains.compose.swing.window

import java.awt.Insets

/** Requested width and height along with the insets */
public class SizeRequest(
    val width: Int,
    val height: Int,
    val insets: Insets,
)
