/*
 * Builds the diff's flows from changes and draft notes. Changes are unwrapped to successful
 * results only. Draft notes become standalone note view models and then diff draft view models,
 * and these give both the inlays shown in the file and the set of note positions. selectedChanges
 * is the only mutable state held here, and it starts empty.
 */
package org.jetbrains.plugins.gitlab.mergerequest.diff

import com.intellij.collaboration.ui.codereview.diff.DiscussionsViewOption
import com.intellij.collaboration.util.ComputedResult
import git4idea.changes.GitBranchComparisonResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import org.jetbrains.plugins.gitlab.mergerequest.data.GitLabMergeRequestDraftNote
import org.jetbrains.plugins.gitlab.mergerequest.data.GitLabNotePosition
import org.jetbrains.plugins.gitlab.mergerequest.ui.DiffDataMappedGitLabMergeRequestInlayModel
import org.jetbrains.plugins.gitlab.mergerequest.ui.diff.GitLabMergeRequestDiffDraftNoteViewModel
import org.jetbrains.plugins.gitlab.mergerequest.ui.inlaysInFile
import org.jetbrains.plugins.gitlab.mergerequest.util.DraftNotesToCollectionFlow
import org.jetbrains.plugins.gitlab.mergerequest.util.NotePositionsToSetFlowCollector
import org.jetbrains.plugins.gitlab.ui.comment.GitLabMergeRequestStandaloneDraftNoteViewModelBase

/** The diff of a merge request: its changes, the selected ones (paths) and the draft notes placed in them. */
class GitLabMergeRequestDiffProcessorViewModelImpl(
  changesResult: Flow<ComputedResult<GitBranchComparisonResult>>,
  draftNotesResult: Flow<Result<Collection<GitLabMergeRequestDraftNote>>>,
  val discussionsViewOption: StateFlow<DiscussionsViewOption>,
) {
  /**
   * Failed or pending comparison results never reach this flow.
   */
  val changes: Flow<GitBranchComparisonResult> = ChangesMapNotNullFlow(changesResult)
  /**
   * Holds file paths and starts as an empty set.
   */
  val selectedChanges = MutableStateFlow<Collection<String>>(emptySet())

  /**
   * The draft notes as a plain collection, shared by the discussions and the positions below.
   */
  private val draftNotes = DraftNotesToCollectionFlow(draftNotesResult)

  /**
   * Each note is wrapped as GitLabMergeRequestStandaloneDraftNoteViewModelBase in the notes'
   * order; inlays then follow the newest list through flatMapLatest, which cancels the location
   * flows of the previous list.
   */
  val draftDiscussions: Flow<List<GitLabMergeRequestDiffDraftNoteViewModel>> =
    DraftDiscussionsMapFlow(draftNotes.map { notes -> notes.map(::GitLabMergeRequestStandaloneDraftNoteViewModelBase) }, this)

  /** The draft notes shown in the selected changes. */
  val inlays: Flow<List<DiffDataMappedGitLabMergeRequestInlayModel>> = draftDiscussions.flatMapLatest(::inlaysInFile)

  /**
   * flow { } starts a new collection of the draft notes for each collector.
   */
  val notePositions: Flow<Set<GitLabNotePosition>> = flow {
    // Positions are put into an array in note order and may include nulls for notes without a
    // position; NotePositionsToSetFlowCollector emits into this flow's collector.
    draftNotes.map { notes -> notes.map { it.position }.toTypedArray() }.collect(NotePositionsToSetFlowCollector(this))
  }
}
