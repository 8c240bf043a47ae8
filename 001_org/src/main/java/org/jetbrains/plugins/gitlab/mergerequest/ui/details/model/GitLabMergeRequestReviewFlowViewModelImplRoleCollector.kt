/*
 * Derives the current user's review role from each emitted reviewer list and forwards it to the
 * downstream collector.
 */
package org.jetbrains.plugins.gitlab.mergerequest.ui.details.model

import com.intellij.collaboration.ui.codereview.details.data.ReviewRole
import kotlinx.coroutines.flow.FlowCollector
import org.jetbrains.plugins.gitlab.api.dto.GitLabReviewerDTO

internal class GitLabMergeRequestReviewFlowViewModelImplRoleCollector<T>(
  private val collector: FlowCollector<ReviewRole>,
  private val viewModel: GitLabMergeRequestReviewFlowViewModelImpl,
) : FlowCollector<T> {

  override suspend fun emit(value: T) {
    @Suppress("UNCHECKED_CAST")
    val role = (value as List<GitLabReviewerDTO>).let { reviewers ->
      when {
        // Checked first and independent of the list, so an author listed as reviewer is still
        // AUTHOR; otherwise an empty list yields GUEST.
        viewModel.author.username == viewModel.currentUser.username -> ReviewRole.AUTHOR
        reviewers.any { it.username == viewModel.currentUser.username } -> ReviewRole.REVIEWER
        else -> ReviewRole.GUEST
      }
    }
    collector.emit(role)
  }
}
