/*
 * Wraps a collector so each incrementally computed list is deduplicated before it is forwarded.
 */
package org.jetbrains.plugins.github.pullrequest.ui.timeline

import com.intellij.collaboration.util.IncrementallyComputedValue
import kotlinx.coroutines.flow.FlowCollector
import org.jetbrains.plugins.github.api.data.pullrequest.timeline.GHPRTimelineItem

/** Keeps one item per item id, so an item loaded again with a later page is shown once. */
internal class TimelineFilteredCollector(
  private val collector: FlowCollector<IncrementallyComputedValue<out List<GHPRTimelineItem>>>,
  private val viewModel: GHPRTimelineViewModelImpl,
) : FlowCollector<IncrementallyComputedValue<out List<GHPRTimelineItem>>> {
  /**
   * distinctBy keeps the first item for each key and its place, so items with ids 1, 2, 1 become
   * 1, 2 with the earlier 1; value.map applies this to the list inside the value.
   */
  override suspend fun emit(value: IncrementallyComputedValue<out List<GHPRTimelineItem>>) =
    collector.emit(value.map { items -> items.distinctBy(ItemIdFunction(viewModel)) })
}
