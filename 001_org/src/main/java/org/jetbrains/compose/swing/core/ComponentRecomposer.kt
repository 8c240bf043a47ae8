/*
 * Finds the Recomposer for a Swing component by checking the component and its ancestors up to the
 * first Window. A JComponent yields its stored composition's recomposer, else its content
 * composition's published context; a Window yields its own recomposer, else its content pane's.
 */
package org.jetbrains.compose.swing.core

import androidx.compose.runtime.Recomposer
import java.awt.Component
import java.awt.Window
import javax.swing.JComponent
import org.jetbrains.compose.swing.util.get

public fun Component.findRecomposer(): Recomposer? {
    checkEventDispatchThread()

    // The Window itself is still checked and only its parent is dropped, so a button in a panel in
    // a frame visits button, panel and frame.
    return generateSequence(this) { current ->
        // Stop at the first Window.
        if (current is Window) return@generateSequence null
        current.parent
    }.firstNotNullOfOrNull { it.recomposerOrNull() }
}

private fun Component.recomposerOrNull(): Recomposer? {
    return when (this) {
        is JComponent -> {
            // Prefer the context stored on the component over the content
            // composition's published one.
            get(COMPOSITION_KEY)
                ?.drivingRecomposer()
                ?.let { return it }
            contentCompositionOrNull(this)
                ?.publishedContext
                ?.let { return it.drivingRecomposer() }
            null
        }
        is Window -> {
            swingRecomposerOrNull(this)?.recomposer ?: run {
                getContentPaneOrNull(this)?.recomposerOrNull()
            }
        }
        else -> null
    }
}
