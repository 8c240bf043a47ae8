/*
 * Turns a flow of mapping data keyed by thread id into the shared thread's own mapping data,
 * skipping maps that lack it.
 */
package org.jetbrains.plugins.github.pullrequest.ui.diff

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import org.jetbrains.plugins.github.pullrequest.ui.comment.GHPRCompactReviewThreadViewModel

class MappedThreadsNotNullFlow(
  private val source: Flow<Map<String, GHPRReviewThreadDiffViewModel.MappingData>>,
  private val sharedVm: GHPRCompactReviewThreadViewModel
) : Flow<GHPRReviewThreadDiffViewModel.MappingData> {
  /**
   * The id is read again for each emitted map, not fixed once when collection starts.
   */
  override suspend fun collect(collector: FlowCollector<GHPRReviewThreadDiffViewModel.MappingData>) =
    source.collect(MappedThreadsNotNullCollector(collector, sharedVm))
}
