/*
 * Turns a flow of Result-wrapped discussion collections into a flow of plain collections. Each
 * collect call wraps the downstream collector in DiscussionsToCollectionFlowCollector, which
 * unwraps every emitted value.
 */
package org.jetbrains.plugins.gitlab.mergerequest.util

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.jetbrains.plugins.gitlab.mergerequest.data.GitLabMergeRequestDiscussion

class DiscussionsToCollectionFlow(private val upstream: Flow<Result<Collection<GitLabMergeRequestDiscussion>>>)
  : Flow<Collection<GitLabMergeRequestDiscussion>> {
  override suspend fun collect(collector: FlowCollector<Collection<GitLabMergeRequestDiscussion>>) {
    upstream.collect(DiscussionsToCollectionFlowCollector(collector))
  }
}
