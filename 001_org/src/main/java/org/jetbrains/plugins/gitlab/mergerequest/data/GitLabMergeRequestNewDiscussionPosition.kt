package org.jetbrains.plugins.gitlab.mergerequest.data

/** Where a new discussion is to be started. */
data class GitLabMergeRequestNewDiscussionPosition(val baseSha: String, val headSha: String, val position: GitLabNotePosition)
