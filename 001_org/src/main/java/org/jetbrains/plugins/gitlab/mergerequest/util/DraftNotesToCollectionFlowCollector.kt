/*
 * Forwards the collection held by each emitted Result, so a failed Result reaches downstream as an
 * empty list rather than as an exception.
 */
package org.jetbrains.plugins.gitlab.mergerequest.util

import kotlinx.coroutines.flow.FlowCollector
import org.jetbrains.plugins.gitlab.mergerequest.data.GitLabMergeRequestDraftNote

@Suppress("UNCHECKED_CAST")
class DraftNotesToCollectionFlowCollector<T>(private val downstream: FlowCollector<Collection<GitLabMergeRequestDraftNote>>)
  : FlowCollector<T> {
  override suspend fun emit(value: T) {
    // Only Result values should be emitted here, because the generic arguments of the cast are not
    // checked at runtime.
    val result = value as Result<Collection<GitLabMergeRequestDraftNote>>
    downstream.emit(result.getOrElse { emptyList() })
  }
}
