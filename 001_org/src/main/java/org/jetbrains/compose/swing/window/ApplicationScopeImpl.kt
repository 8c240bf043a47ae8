/*
 * Implements ApplicationScope by holding a given Recomposer and forwarding exitApplication to the
 * supplied exit callback.
 */
package org.jetbrains.compose.swing.window

import androidx.compose.runtime.Recomposer

internal class ApplicationScopeImpl(
    override val recomposer: Recomposer,
    private val exit: () -> Unit,
) : ApplicationScope {
    override fun exitApplication() {
        exit()
    }
}
