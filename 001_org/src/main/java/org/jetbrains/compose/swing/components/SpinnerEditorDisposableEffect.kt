/*
 * Adapts a coroutines DisposableHandle into a Compose DisposableEffectResult, so disposing the
 * effect disposes the handle.
 */
package org.jetbrains.compose.swing.components

import androidx.compose.runtime.DisposableEffectResult
import kotlinx.coroutines.DisposableHandle

class SpinnerEditorDisposableEffect(
    private val handle: DisposableHandle
) : DisposableEffectResult {
    override fun dispose() {
        handle.dispose()
    }
}
