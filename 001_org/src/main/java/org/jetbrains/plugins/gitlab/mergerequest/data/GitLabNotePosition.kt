package org.jetbrains.plugins.gitlab.mergerequest.data

/** Where a note stands: a file and its line before (`oldLine`) or after (`newLine`) the change. */
data class GitLabNotePosition(val filePath: String, val oldLine: Int?, val newLine: Int?)
