/*
 * Links a draft note to its diff location and removes that location while discussions are hidden.
 */
package org.jetbrains.plugins.gitlab.mergerequest.ui.diff

import com.intellij.collaboration.ui.codereview.diff.DiscussionsViewOption
import com.intellij.diff.util.Side
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import org.jetbrains.plugins.gitlab.mergerequest.ui.DiffDataMappedGitLabMergeRequestInlayModel
import org.jetbrains.plugins.gitlab.ui.comment.GitLabMergeRequestStandaloneDraftNoteViewModelBase

/** A draft note in the diff: placed at its diff location unless discussions are hidden. */
class GitLabMergeRequestDiffDraftNoteViewModel(
  val note: GitLabMergeRequestStandaloneDraftNoteViewModelBase,
  diffData: Flow<Pair<Side, Int>?>,
  discussionsViewOption: Flow<DiscussionsViewOption>,
) : DiffDataMappedGitLabMergeRequestInlayModel {
  /**
   * combine emits again when either input changes; with DONT_SHOW the location becomes null, the
   * same as for a note outside the shown file.
   */
  override val location: Flow<Pair<Side, Int>?> =
    combine(diffData, discussionsViewOption) { location, option -> location.takeIf { option != DiscussionsViewOption.DONT_SHOW } }
}
