/*
 * Maps a flow of merge request details to a flow of their titles by collecting the source through
 * a title-extracting collector each time it is collected.
 */
package org.jetbrains.plugins.gitlab.mergerequest.ui.timeline

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.jetbrains.plugins.gitlab.mergerequest.data.GitLabMergeRequestFullDetails

class MergeRequestTitleFlow(
  private val flow: Flow<GitLabMergeRequestFullDetails>,
) : Flow<String> {
  override suspend fun collect(collector: FlowCollector<String>) {
    flow.collect(MergeRequestTitleCollector<GitLabMergeRequestFullDetails>(collector))
  }
}
