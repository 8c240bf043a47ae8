/*
 * Turns a flow of mapping data into a flow of comment ranges, one range for each upstream value.
 */
package org.jetbrains.plugins.github.pullrequest.ui.editor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CommentRangeFlow(
  private val source: Flow<MappedGHPRReviewEditorThreadViewModel.MappingData>
) : Flow<IntRange> {
  override suspend fun collect(collector: FlowCollector<IntRange>) {
    source.collect {
      // Emitting inside the source's collect means each range reaches the collector before the
      // next value is taken.
      collector.emit(it.commentRange)
    }
  }
}
