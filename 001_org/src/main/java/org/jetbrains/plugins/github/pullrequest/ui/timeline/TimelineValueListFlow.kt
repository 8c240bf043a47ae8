/*
 * Cold Flow that turns incrementally computed timeline lists into plain lists by collecting the
 * upstream through a TimelineValueListCollector.
 */
package org.jetbrains.plugins.github.pullrequest.ui.timeline

import com.intellij.collaboration.util.IncrementallyComputedValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.jetbrains.plugins.github.api.data.pullrequest.timeline.GHPRTimelineItem

internal class TimelineValueListFlow(
  private val upstream: Flow<IncrementallyComputedValue<out List<GHPRTimelineItem>>>,
) : Flow<List<GHPRTimelineItem>> {
  /**
   * Values that hold no list arrive downstream as empty lists.
   */
  override suspend fun collect(collector: FlowCollector<List<GHPRTimelineItem>>) =
    upstream.collect(TimelineValueListCollector(collector))
}
