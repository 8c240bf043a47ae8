/*
 * Combines the view option and the branch sync status into one show flag, and derives the reviewed
 * line set from the changed lines.
 */
package org.jetbrains.plugins.gitlab.mergerequest.ui.editor

import com.intellij.collaboration.ui.codereview.diff.DiscussionsViewOption
import com.intellij.collaboration.util.ComputedResult
import git4idea.branch.GitBranchSyncStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * The review in an editor of a file of the merge request: shown unless discussions are hidden or the
 * local branch lacks commits of the merge request; `changedLines` are the lines under review.
 */
class GitLabMergeRequestEditorReviewViewModel(
  discussionsViewOption: Flow<DiscussionsViewOption>,
  syncStatus: Flow<ComputedResult<GitBranchSyncStatus>?>,
  changedLines: Flow<Array<Int>>,
) {
  /**
   * combine emits only after both flows have emitted once, then again on each change; shown true
   * with inSync false, for example, gives false.
   */
  val shouldShowReview: Flow<Boolean> = combine(DiscussionsShownFlow(discussionsViewOption), BranchInSyncFlow(syncStatus)) { shown, inSync -> shown && inSync }
  /**
   * Turns each array of changed lines into a set, so a repeated line number counts once.
   */
  val reviewedLines: Flow<Set<Int>> = ReviewedLinesMapFlow(changedLines)
}
