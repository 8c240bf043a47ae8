/*
 * Keeps scroll positions for Swing scroll panes: rememberScrollState holds one ScrollState across
 * recompositions, and scrollStateBinding attaches that state to a JScrollPane through its bind and
 * unbind functions.
 */
package org.jetbrains.compose.swing.components.layout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import javax.swing.JScrollPane
import org.jetbrains.compose.swing.modifier.SwingModifier
import org.jetbrains.compose.swing.modifier.binding

val handoverWaiters = mutableMapOf<ScrollState, ScrollState>()

/**
 * Creates and remembers a [ScrollState] starting at the given [x] and [y] offsets.
 */
@Composable
fun rememberScrollState(
    x: Int = 0, y: Int = 0
): ScrollState = remember { ScrollState(x, y) }

/**
 * Registered under the key scrollState and applies only to JScrollPane components.
 */
fun SwingModifier.scrollStateBinding(
    state: ScrollState
): SwingModifier = binding(
    JScrollPane::class.java,
    "scrollState",
    state,
    ScrollState::bind,
    ScrollState::unbind)
