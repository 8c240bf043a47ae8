/*
 * Exposes the commented line range of an editor thread, derived from the thread's mapping flow.
 */
package org.jetbrains.plugins.github.pullrequest.ui.editor

import kotlinx.coroutines.flow.Flow

/** A review thread as the editor shows it: its mapping to the file's lines gives the lines it comments. */
class MappedGHPRReviewEditorThreadViewModel(mapping: Flow<MappingData>) {
  val commentRange: Flow<IntRange> = CommentRangeFlow(mapping)

  /**
   * line is one line, while commentRange may cover several.
   */
  data class MappingData(val isVisible: Boolean, val line: Int, val commentRange: IntRange)
}
