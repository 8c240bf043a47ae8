/*
 * Wraps a details flow as a Boolean flow of the user's permission to update the merge request.
 */
package org.jetbrains.plugins.gitlab.mergerequest.ui.details.model

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.jetbrains.plugins.gitlab.mergerequest.data.GitLabMergeRequestFullDetails

internal class GitLabMergeRequestReviewFlowViewModelImplUpdateMergeRequestFlow(
  private val flow: Flow<GitLabMergeRequestFullDetails>,
) : Flow<Boolean> {

  override suspend fun collect(collector: FlowCollector<Boolean>) {
    // Collection is cold: each call resubscribes to the source.
    flow.collect(GitLabMergeRequestReviewFlowViewModelImplUpdateMergeRequestCollector(collector))
  }
}
