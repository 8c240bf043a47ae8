/*
 * Adapts an exception collector to accept upstream values, forwarding only each value's
 * exceptionOrNull.
 */
package org.jetbrains.plugins.github.pullrequest.ui.timeline

import com.intellij.collaboration.util.IncrementallyComputedValue
import kotlinx.coroutines.flow.FlowCollector

class ExceptionFlowCollector<T>(private val collector: FlowCollector<Exception?>) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    // Any value that is not an IncrementallyComputedValue fails this cast with ClassCastException.
    collector.emit((value as IncrementallyComputedValue<*>).exceptionOrNull)
  }
}
