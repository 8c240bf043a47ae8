/*
 * A discussion's text, resolved flag and optional position in a file.
 */
package org.jetbrains.plugins.gitlab.mergerequest.data

data class GitLabMergeRequestDiscussion(val id: String, val body: String, val resolved: Boolean, val position: GitLabNotePosition?)
