/*
 * Maps each IncrementallyComputedValue from the upstream flow to its isLoading flag by wrapping
 * the downstream collector.
 */
package org.jetbrains.plugins.github.pullrequest.ui.timeline

import com.intellij.collaboration.util.IncrementallyComputedValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IsLoadingFlow(private val upstream: Flow<IncrementallyComputedValue<*>>): Flow<Boolean> {
  override suspend fun collect(collector: FlowCollector<Boolean>) {
    // Each collect call subscribes to upstream again, so every collector sees every value.
    upstream.collect(IsLoadingFlowCollector(collector))
  }
}
