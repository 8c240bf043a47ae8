package org.jetbrains.plugins.github.pullrequest.ui.timeline

import kotlinx.coroutines.flow.FlowCollector
import org.jetbrains.plugins.github.api.data.pullrequest.timeline.GHPRTimelineItem

/**
 * Merges each emitted list of timeline items with a fresh merging model and emits the resulting items.
 */
internal class TimelineItemsCollector(
  private val collector: FlowCollector<List<GHPRTimelineItem>>,
) : FlowCollector<List<GHPRTimelineItem>> {
  override suspend fun emit(value: List<GHPRTimelineItem>) {
    // A new model per emission keeps earlier lists from merging into this one; each list is
    // treated as the full timeline.
    val model = GHPRTimelineMergingModel()
    model.add(value)
    collector.emit(model.itemsList)
  }
}
