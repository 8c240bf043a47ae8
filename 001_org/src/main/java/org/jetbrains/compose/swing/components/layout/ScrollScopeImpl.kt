/*
 * Forwards scrollTo coordinates unchanged to the wrapped ScrollState.
 */
package org.jetbrains.compose.swing.components.layout

internal class ScrollScopeImpl(private val state: ScrollState) : ScrollScope {
    override fun scrollTo(x: Int, y: Int) {
        state.scrollTo(x, y)
    }
}
