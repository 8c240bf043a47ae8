package org.jetbrains.compose.swing.modifier

import androidx.compose.runtime.internal.StabilityInferred
import java.util.concurrent.CancellationException

@StabilityInferred(parameters = 0)
internal class ModifierNodeDetachedCancellationException :
    CancellationException("The modifier node was detached") {

    /**
     * Skipping the stack trace keeps this frequently thrown cancellation signal cheap to create.
     */
    override fun fillInStackTrace(): Throwable {
        // No stack trace is captured for this cancellation signal.
        return this
    }
}
