/*
 * Names the axes a layout rule applies to: vertical, horizontal, or both.
 */
package org.jetbrains.compose.swing.foundation.layout

internal enum class Direction { Vertical, Horizontal, Both }
