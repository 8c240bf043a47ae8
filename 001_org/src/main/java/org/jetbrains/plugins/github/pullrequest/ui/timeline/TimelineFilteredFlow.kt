/*
 * Exposes a stream of incrementally computed timeline lists as a cold Flow. Each collection passes
 * the upstream values through a TimelineFilteredCollector that wraps the downstream collector
 * together with the view model.
 */
package org.jetbrains.plugins.github.pullrequest.ui.timeline

import com.intellij.collaboration.util.IncrementallyComputedValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.jetbrains.plugins.github.api.data.pullrequest.timeline.GHPRTimelineItem

internal class TimelineFilteredFlow(
  private val upstream: Flow<IncrementallyComputedValue<out List<GHPRTimelineItem>>>,
  private val viewModel: GHPRTimelineViewModelImpl,
) : Flow<IncrementallyComputedValue<out List<GHPRTimelineItem>>> {
  /**
   * A new wrapper is built on every collect call, so separate collectors never share a wrapper
   * instance.
   */
  override suspend fun collect(collector: FlowCollector<IncrementallyComputedValue<out List<GHPRTimelineItem>>>) =
    upstream.collect(TimelineFilteredCollector(collector, viewModel))
}
