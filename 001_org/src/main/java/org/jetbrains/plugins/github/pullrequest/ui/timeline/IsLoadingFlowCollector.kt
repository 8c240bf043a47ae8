/*
 * Adapts a Boolean collector to accept upstream values, forwarding only each value's isLoading.
 */
package org.jetbrains.plugins.github.pullrequest.ui.timeline

import com.intellij.collaboration.util.IncrementallyComputedValue
import kotlinx.coroutines.flow.FlowCollector

class IsLoadingFlowCollector<T>(private val collector: FlowCollector<Boolean>) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    // Any value that is not an IncrementallyComputedValue fails this cast with ClassCastException.
    collector.emit((value as IncrementallyComputedValue<*>).isLoading)
  }
}
