/*
 * Turns a flow of Result-wrapped draft-note collections into a flow of plain collections. Each
 * collect call wraps the downstream collector in DraftNotesToCollectionFlowCollector, which
 * unwraps every emitted value.
 */
package org.jetbrains.plugins.gitlab.mergerequest.util

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.jetbrains.plugins.gitlab.mergerequest.data.GitLabMergeRequestDraftNote

class DraftNotesToCollectionFlow(private val upstream: Flow<Result<Collection<GitLabMergeRequestDraftNote>>>)
  : Flow<Collection<GitLabMergeRequestDraftNote>> {
  override suspend fun collect(collector: FlowCollector<Collection<GitLabMergeRequestDraftNote>>) {
    upstream.collect(DraftNotesToCollectionFlowCollector(collector))
  }
}
