/*
 * Merges one position flow per new comment into a single flow of arrays, using the internal
 * combine routine of kotlinx.coroutines, reachable only because visibility errors are suppressed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package org.jetbrains.plugins.github.pullrequest.ui.comment

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

internal class CombinedCommentsFlow(
  private val flows: Array<Flow<NewCommentAndPosition>>
) : Flow<Array<NewCommentAndPosition>> {
  override suspend fun collect(collector: FlowCollector<Array<NewCommentAndPosition>>) {
    // Each emitted array holds the latest value of every source flow, in the order of flows.
    collector.combineInternal(
      flows = flows,
      arrayFactory = CommentArrayProvider(flows),
      transform = CommentArrayEmitter()::invoke
    )
  }
}
