/*
 * Adapts a reviewer-list flow into a ReviewRole flow, judged against the view model's author and
 * current user.
 */
package org.jetbrains.plugins.gitlab.mergerequest.ui.details.model

import com.intellij.collaboration.ui.codereview.details.data.ReviewRole
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.jetbrains.plugins.gitlab.api.dto.GitLabReviewerDTO

internal class GitLabMergeRequestReviewFlowViewModelImplRoleFlow(
  private val flow: Flow<List<GitLabReviewerDTO>>,
  private val viewModel: GitLabMergeRequestReviewFlowViewModelImpl,
) : Flow<ReviewRole> {

  override suspend fun collect(collector: FlowCollector<ReviewRole>) {
    // Each collection builds a fresh collector; only the view model is shared.
    flow.collect(GitLabMergeRequestReviewFlowViewModelImplRoleCollector(collector, viewModel))
  }
}
