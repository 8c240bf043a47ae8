/*
 * Forwards each combined array to the downstream collector unchanged, serving as the transform
 * step of CombinedCommentsFlow.
 */
package org.jetbrains.plugins.github.pullrequest.ui.comment

import kotlinx.coroutines.flow.FlowCollector

internal class CommentArrayEmitter {
  suspend operator fun invoke(collector: FlowCollector<Array<NewCommentAndPosition>>, array: Array<NewCommentAndPosition>) {
    collector.emit(array)
  }
}
