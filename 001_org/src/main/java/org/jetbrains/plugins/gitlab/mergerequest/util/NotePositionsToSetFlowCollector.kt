/*
 * Turns each emitted array of nullable note positions into a set and forwards that set downstream.
 */
package org.jetbrains.plugins.gitlab.mergerequest.util

import kotlinx.coroutines.flow.FlowCollector
import org.jetbrains.plugins.gitlab.mergerequest.data.GitLabNotePosition

@Suppress("UNCHECKED_CAST")
class NotePositionsToSetFlowCollector<T>(private val downstream: FlowCollector<Set<GitLabNotePosition>>)
  : FlowCollector<T> {
  override suspend fun emit(value: T) {
    val array = value as Array<GitLabNotePosition?>
    // Nulls are dropped and equal positions merge, so an array of [a, null, a] emits {a}.
    downstream.emit(array.filterNotNull().toSet())
  }
}
