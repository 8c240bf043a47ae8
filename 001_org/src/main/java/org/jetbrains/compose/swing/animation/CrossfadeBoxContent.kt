package org.jetbrains.compose.swing.animation

import androidx.compose.runtime.Composable
import org.jetbrains.compose.swing.foundation.layout.Box

/**
 * Places the content for a single crossfade state inside its own [Box].
 */
@Composable
internal fun <T> CrossfadeBoxContent(
    stateForContent: T,
    content: @Composable (T) -> Unit,
) {
    // Each state gets its own Box, so the content of one state never shares a parent with another
    // during the crossfade.
    Box {
        content(stateForContent)
    }
}
