package org.jetbrains.plugins.gitlab.mergerequest.data

/** A note the user wrote and has not submitted yet. */
data class GitLabMergeRequestDraftNote(val id: String, val body: String, val position: GitLabNotePosition?)
