/*
 * Wraps a details flow as a Boolean flow of approve permission; each collection subscribes to the
 * source anew.
 */
package org.jetbrains.plugins.gitlab.mergerequest.ui.details.model

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.jetbrains.plugins.gitlab.mergerequest.data.GitLabMergeRequestFullDetails

internal class GitLabMergeRequestReviewFlowViewModelImplCanApproveFlow(
  private val flow: Flow<GitLabMergeRequestFullDetails>,
) : Flow<Boolean> {

  override suspend fun collect(collector: FlowCollector<Boolean>) {
    // Upstream exceptions pass through to the caller.
    flow.collect(GitLabMergeRequestReviewFlowViewModelImplCanApproveCollector(collector))
  }
}
