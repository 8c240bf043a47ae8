/*
 * Holds a new comment editor's diff side and line as an observable value that can be set again.
 */
package org.jetbrains.plugins.github.pullrequest.ui.editor

import com.intellij.diff.util.Side
import kotlinx.coroutines.flow.MutableStateFlow

/** The editor of a new review comment; its position moves with the line it is placed at. */
class GHPRReviewNewCommentEditorViewModel(position: Pair<Side, Int>) {
  /**
   * Starts at the constructor's position; collectors of this StateFlow see each later value.
   */
  val position = MutableStateFlow(position)
}
