/*
 * Groups the review's merge request fields with nested permission and diff-reference types; the
 * pipeline and the diff references may both be absent.
 */
package org.jetbrains.plugins.gitlab.mergerequest.data

import org.jetbrains.plugins.gitlab.api.dto.GitLabPipelineDTO
import org.jetbrains.plugins.gitlab.api.dto.GitLabReviewerDTO
import org.jetbrains.plugins.gitlab.api.dto.GitLabUserDTO

/** All that the review shows of a merge request; `userPermissions` are the current user's. */
data class GitLabMergeRequestFullDetails(
  val iid: String,
  val title: String,
  val description: String,
  val state: GitLabMergeRequestState,
  val author: GitLabUserDTO,
  val reviewers: List<GitLabReviewerDTO>,
  val userPermissions: Permissions,
  val ffOnlyMerge: Boolean,
  val shouldBeRebased: Boolean,
  val onlyAllowMergeIfAllDiscussionsAreResolved: Boolean,
  val diffRefs: DiffRefs?,
  val headPipeline: GitLabPipelineDTO?,
) {
  /**
   * canApprove is nullable, unlike the other two flags, so an absent value stays distinct from
   * false.
   */
  data class Permissions(val canMerge: Boolean, val canApprove: Boolean?, val updateMergeRequest: Boolean)
  /**
   * Either SHA may be null even when diffRefs itself is present.
   */
  data class DiffRefs(val baseSha: String?, val headSha: String?)
}
