package org.jetbrains.compose.swing.core

/** Wraps a failure of caller code that the library caught and reported instead of propagating. */
public class ContainedCallerFailure(cause: Throwable) : RuntimeException(cause.toString(), cause)
