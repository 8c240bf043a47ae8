/*
 * Turns a discussions view model's new-discussion position into the data-layer position type by
 * returning the position value it already carries.
 */
package org.jetbrains.plugins.gitlab.mergerequest.diff

import org.jetbrains.plugins.gitlab.mergerequest.data.GitLabMergeRequestNewDiscussionPosition
import org.jetbrains.plugins.gitlab.mergerequest.ui.review.GitLabMergeRequestDiscussionsViewModels

/**
 * A private singleton function object that can be passed wherever a mapping function of this type
 * is expected.
 */
private object NewDiscussionPositionMapper : (GitLabMergeRequestDiscussionsViewModels.NewDiscussionPosition) -> GitLabMergeRequestNewDiscussionPosition {
  override fun invoke(newDiscussionPosition: GitLabMergeRequestDiscussionsViewModels.NewDiscussionPosition): GitLabMergeRequestNewDiscussionPosition {
    return newDiscussionPosition.position
  }
}
