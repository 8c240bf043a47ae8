/*
 * Derives the timeline's flows from the data provider's loader: one filtered state feeds the item
 * list, the loading flag and the error, and changes unwraps the computed comparison results.
 */
package org.jetbrains.plugins.github.pullrequest.ui.timeline

import git4idea.changes.GitBranchComparisonResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transformLatest
import org.jetbrains.plugins.github.api.data.pullrequest.timeline.GHPRTimelineItem
import org.jetbrains.plugins.github.pullrequest.data.GHPRDataProvider
import org.jetbrains.plugins.github.pullrequest.ui.timeline.item.MapNotNullFlow

/** The timeline of a pull request: its merged items as they load, the loading flag and the error. */
class GHPRTimelineViewModelImpl(dataProvider: GHPRDataProvider) {
  /**
   * transformLatest restarts the transformation on each loader emission, cancelling unfinished
   * work for the older value; the result is deduplicated through TimelineFilteredFlow with this
   * view model.
   */
  private val state = TimelineFilteredFlow(dataProvider.timelineLoader.transformLatest { transformLatestState(it) }, this)

  /**
   * Items, loading flag and error are all read from the same state flow.
   */
  val timelineItems: Flow<List<GHPRTimelineItem>> = TimelineItemsFlow(TimelineValueListFlow(state))
  val isLoading: Flow<Boolean> = IsLoadingFlow(state)
  val loadingError: Flow<Exception?> = ExceptionFlow(state)

  /** The changes of the pull request, once they are computed. */
  val changes: Flow<GitBranchComparisonResult> = MapNotNullFlow(dataProvider.changes)

  /**
   * Returns the item's id typed as Any, so callers can use it as a key.
   */
  fun getItemID(item: GHPRTimelineItem): Any = item.id
}
