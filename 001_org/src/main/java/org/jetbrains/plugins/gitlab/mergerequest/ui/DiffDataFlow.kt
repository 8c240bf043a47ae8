package org.jetbrains.plugins.gitlab.mergerequest.ui

import com.intellij.diff.util.Side
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import org.jetbrains.plugins.gitlab.mergerequest.data.GitLabNotePosition

/**
 * Where a note stands in the diff of the selected changes (paths): the new side at its new line,
 * else the old side at its old line; null when its file is not among the changes.
 */
fun createDiffDataFlow(position: Flow<GitLabNotePosition?>, changes: Flow<Collection<String>>): Flow<Pair<Side, Int>?> =
  combine(position, changes) { pos, paths ->
    pos?.takeIf { it.filePath in paths }?.let { p -> p.newLine?.let { Side.RIGHT to it } ?: p.oldLine?.let { Side.LEFT to it } }
  }
