/*
 * Adapts a collector of plain timeline lists so it accepts incrementally computed values,
 * unwrapping each value before forwarding it.
 */
package org.jetbrains.plugins.github.pullrequest.ui.timeline

import com.intellij.collaboration.util.IncrementallyComputedValue
import kotlinx.coroutines.flow.FlowCollector
import org.jetbrains.plugins.github.api.data.pullrequest.timeline.GHPRTimelineItem

internal class TimelineValueListCollector(
  private val collector: FlowCollector<List<GHPRTimelineItem>>,
) : FlowCollector<IncrementallyComputedValue<out List<GHPRTimelineItem>>> {
  /**
   * A value that holds no list yet (valueOrNull is null) is forwarded as an empty list, so
   * downstream never receives null.
   */
  override suspend fun emit(value: IncrementallyComputedValue<out List<GHPRTimelineItem>>) =
    collector.emit(value.valueOrNull ?: emptyList())
}
