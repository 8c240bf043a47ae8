package org.jetbrains.plugins.gitlab.mergerequest.ui.review

import org.jetbrains.plugins.gitlab.mergerequest.data.GitLabMergeRequestNewDiscussionPosition

/** The discussions of a merge request's review. */
interface GitLabMergeRequestDiscussionsViewModels {
  /** A place where the user asked to start a new discussion. */
  data class NewDiscussionPosition(val position: GitLabMergeRequestNewDiscussionPosition)
}
