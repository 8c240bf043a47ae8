/*
 * Cold Flow that collects the upstream lists through a TimelineItemsCollector, so each emitted
 * list is re-merged by a new GHPRTimelineMergingModel before downstream sees it.
 */
package org.jetbrains.plugins.github.pullrequest.ui.timeline

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.jetbrains.plugins.github.api.data.pullrequest.timeline.GHPRTimelineItem

internal class TimelineItemsFlow(
  private val upstream: Flow<List<GHPRTimelineItem>>,
) : Flow<List<GHPRTimelineItem>> {
  override suspend fun collect(collector: FlowCollector<List<GHPRTimelineItem>>) =
    upstream.collect(TimelineItemsCollector(collector))
}
