/*
 * Exposes a draft note's id, body and position as read at construction. position is a one-element
 * flow that emits the note's position, possibly null, on every collection.
 */
package org.jetbrains.plugins.gitlab.ui.comment

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import org.jetbrains.plugins.gitlab.mergerequest.data.GitLabMergeRequestDraftNote
import org.jetbrains.plugins.gitlab.mergerequest.data.GitLabNotePosition

/** A draft note that starts a discussion of its own. */
open class GitLabMergeRequestStandaloneDraftNoteViewModelBase(note: GitLabMergeRequestDraftNote) {
  val id: String = note.id
  val body: String = note.body
  val position: Flow<GitLabNotePosition?> = flowOf(note.position)
}
