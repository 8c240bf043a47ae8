/*
 * Defines the extension point through which AI review comments for one changed file reach the
 * diff. An implementation turns the project, the pull request's data and the file's branch
 * comparison into a flow of comment lists.
 */
package org.jetbrains.plugins.github.ai

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import git4idea.changes.GitBranchComparisonResult
import kotlinx.coroutines.flow.Flow
import org.jetbrains.plugins.github.pullrequest.data.GHPRDataProvider

/** Provides AI review comments for a change of a pull request; another plug-in implements it. */
interface GHPRAIReviewExtension {
  fun provideCommentVms(project: Project, dataProvider: GHPRDataProvider, change: String, diffData: GitBranchComparisonResult): Flow<List<GHPRAICommentViewModel>>

  companion object {
    val EP_NAME = ExtensionPointName<GHPRAIReviewExtension>("intellij.vcs.github.aiReviewExtension")
  }
}
