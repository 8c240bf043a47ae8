/*
 * Maps each IncrementallyComputedValue from the upstream flow to its exception, or null, by
 * wrapping the downstream collector.
 */
package org.jetbrains.plugins.github.pullrequest.ui.timeline

import com.intellij.collaboration.util.IncrementallyComputedValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ExceptionFlow(private val upstream: Flow<IncrementallyComputedValue<*>>): Flow<Exception?> {
  override suspend fun collect(collector: FlowCollector<Exception?>) {
    // Each collect call subscribes to upstream again, so every collector sees every value.
    upstream.collect(ExceptionFlowCollector(collector))
  }
}
