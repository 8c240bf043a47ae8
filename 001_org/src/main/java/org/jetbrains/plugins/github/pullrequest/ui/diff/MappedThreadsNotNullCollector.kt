/*
 * Picks out of each emitted map the value stored under the shared thread's id.
 */
package org.jetbrains.plugins.github.pullrequest.ui.diff

import kotlinx.coroutines.flow.FlowCollector

import org.jetbrains.plugins.github.pullrequest.ui.comment.GHPRCompactReviewThreadViewModel

class MappedThreadsNotNullCollector<T>(
  private val downstream: FlowCollector<T>,
  private val sharedVm: GHPRCompactReviewThreadViewModel
) : FlowCollector<Map<String, T>> {
  override suspend fun emit(value: Map<String, T>) {
    // A missing key or a null value emits nothing.
    value[sharedVm.id]?.let { downstream.emit(it) }
  }
}
