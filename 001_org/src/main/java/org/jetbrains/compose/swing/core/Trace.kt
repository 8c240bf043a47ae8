package org.jetbrains.compose.swing.core

/** Marks a section of applier work; like `Tracer.traceCoroutine`, the name is not recorded. */
internal inline fun <T> trace(sectionName: String, block: () -> T): T = block()
