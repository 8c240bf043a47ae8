/*
 * Derives the details pane's flows: each property wraps the details flow in its own flow class,
 * and the change list comes from the changes flow.
 */
package org.jetbrains.plugins.gitlab.mergerequest.ui.details

import com.intellij.collaboration.util.ComputedResult
import com.intellij.openapi.project.Project
import git4idea.changes.GitBranchComparisonResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import org.jetbrains.plugins.gitlab.mergerequest.data.GitLabMergeRequestFullDetails
import org.jetbrains.plugins.gitlab.mergerequest.ui.details.model.BaseShaFlow
import org.jetbrains.plugins.gitlab.mergerequest.ui.details.model.CanMergeFlow
import org.jetbrains.plugins.gitlab.mergerequest.ui.details.model.DescriptionFlow
import org.jetbrains.plugins.gitlab.mergerequest.ui.details.model.GitLabMergeRequestChangeListViewModel
import org.jetbrains.plugins.gitlab.mergerequest.ui.details.model.IssueIdsFlow
import org.jetbrains.plugins.gitlab.mergerequest.ui.details.model.MarkdownToHtmlFlow
import org.jetbrains.plugins.gitlab.mergerequest.ui.details.model.OnlyAllowMergeFlow
import org.jetbrains.plugins.gitlab.ui.GitLabMarkdownToHtmlConverter

/** The details pane of a merge request: its description, base commit, changes and merge flags. */
class GitLabMergeRequestDetailsViewModelImpl(
  project: Project,
  details: Flow<GitLabMergeRequestFullDetails>,
  changes: Flow<ComputedResult<GitBranchComparisonResult>>,
  htmlConverter: GitLabMarkdownToHtmlConverter,
) {
  /**
   * The description goes through three steps in order: it is extracted, converted from Markdown to
   * HTML with the converter, then passed through IssueIdsFlow with the project.
   */
  val descriptionHtml: Flow<String> = IssueIdsFlow(MarkdownToHtmlFlow(DescriptionFlow(details), htmlConverter), project)
  val baseSha: Flow<String?> = BaseShaFlow(details)
  val canMerge: Flow<Boolean> = CanMergeFlow(details)
  val onlyAllowMergeIfAllDiscussionsAreResolved: Flow<Boolean> = OnlyAllowMergeFlow(details)
  /**
   * Each result is mapped into a ComputedResult of a change-list view model; a failure stays a
   * failure and a null result stays null, and ModelMapFlow then gives nullable models.
   */
  val changeList: Flow<GitLabMergeRequestChangeListViewModel?> =
    ModelMapFlow(changes.map { ComputedResult(it.result?.map(::GitLabMergeRequestChangeListViewModel)) })
}
