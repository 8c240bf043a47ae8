package org.jetbrains.compose.swing.core

/**
 * A throwing block never propagates to the caller; its failure is reported and this returns
 * normally.
 */
public fun dispatchToCaller(block: () -> Unit) {
    try {
        block()
    } catch (t: Throwable) {
        // Hand the failure to the current thread's UncaughtExceptionHandler
        // instead of rethrowing it.
        reportUncaught(ContainedCallerFailure(t))
    }
}

public fun reportUncaught(failure: Throwable) {
    val thread = Thread.currentThread()
    // The handler runs synchronously on the calling thread, wrapped in ContainedCallerFailure.
    thread.uncaughtExceptionHandler.uncaughtException(thread, failure)
}
