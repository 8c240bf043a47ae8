/*
 * Holds a comparison result's changed files as a list.
 */
package org.jetbrains.plugins.gitlab.mergerequest.ui.details.model

import git4idea.changes.GitBranchComparisonResult

/** The list of a merge request's changed files. */
class GitLabMergeRequestChangeListViewModel(changes: GitBranchComparisonResult) {
  /**
   * Taken once, at construction.
   */
  val files: List<String> = changes.changes
}
