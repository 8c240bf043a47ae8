/*
 * Exposes the current user's review role and permissions for a merge request, derived from the
 * details flow.
 */
package org.jetbrains.plugins.gitlab.mergerequest.ui.details.model

import com.intellij.collaboration.ui.codereview.details.data.ReviewRole
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.jetbrains.plugins.gitlab.api.dto.GitLabUserDTO
import org.jetbrains.plugins.gitlab.mergerequest.data.GitLabMergeRequestFullDetails

/** The review flow of a merge request for the current user: the user's role and what the user may do. */
class GitLabMergeRequestReviewFlowViewModelImpl(
  details: Flow<GitLabMergeRequestFullDetails>,
  val author: GitLabUserDTO,
  val currentUser: GitLabUserDTO,
) {
  /**
   * The role flow gets each reviewers list together with this view model, which holds the author
   * and the current user.
   */
  val role: Flow<ReviewRole> = GitLabMergeRequestReviewFlowViewModelImplRoleFlow(details.map { it.reviewers }, this)
  /**
   * Both permission flows read the details' userPermissions, one per emission of the details flow.
   */
  val canApprove: Flow<Boolean> = GitLabMergeRequestReviewFlowViewModelImplCanApproveFlow(details)
  val canUpdate: Flow<Boolean> = GitLabMergeRequestReviewFlowViewModelImplUpdateMergeRequestFlow(details)
}
