package org.jetbrains.compose.swing.node

import org.jetbrains.compose.swing.core.ContainedCallerFailure
import org.jetbrains.compose.swing.core.reportUncaught

/**
 * Marks the dynamic extent of a write, so code running inside it can tell that a write is in progress.
 */
class AppliedWrite {
    val isWriting: Boolean
        get() = writeDepth > 0

    /**
     * Runs [block] marking the dynamic extent of a write; the marker is removed even if [block] throws.
     * Nested writes are tracked by a depth counter.
     *
     * A throw from [block] does not escape: it is wrapped in [ContainedCallerFailure] and passed to
     * [reportUncaught], and the caller proceeds.
     */
    inline fun write(block: () -> Unit) {
        // The counter rises before block runs, so isWriting is already true inside it, including
        // in nested writes.
        writeDepth++
        try {
            block()
        } catch (throwable: Throwable) {
            // Catching Throwable also swallows errors and cancellation; the outer write keeps
            // running after a nested one fails.
            reportUncaught(ContainedCallerFailure(throwable))
        } finally {
            writeDepth--
        }
    }

    @PublishedApi
    internal var writeDepth = 0
}
