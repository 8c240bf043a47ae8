package androidx.tracing

import kotlinx.coroutines.coroutineScope

/**
 * The label parameter is unused here; traceCoroutine only wraps block in coroutineScope.
 */
object Tracer {
    // Runs the suspending block inside its own coroutine scope and returns its result.
    @Suppress("NOTHING_TO_INLINE")
    internal suspend inline fun <T> traceCoroutine(label: String, crossinline block: suspend () -> T): T =
        coroutineScope { block() }
}
