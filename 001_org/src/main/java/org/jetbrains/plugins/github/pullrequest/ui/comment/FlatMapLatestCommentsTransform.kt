/*
 * Turns one collection of new-comment view models into a stream of arrays of their current
 * positions, emitting into the given collector.
 */
package org.jetbrains.plugins.github.pullrequest.ui.comment

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import org.jetbrains.plugins.github.pullrequest.ui.editor.GHPRReviewNewCommentEditorViewModel

internal class FlatMapLatestCommentsTransform {
  suspend operator fun invoke(
    collector: FlowCollector<Array<NewCommentAndPosition>>,
    comments: Iterable<GHPRReviewNewCommentEditorViewModel>
  ) {
    // One position flow per comment, in iteration order, so index i of each emitted array matches
    // the i-th comment.
    val flows: List<Flow<NewCommentAndPosition>> = comments.map { comment -> CommentPositionsFlow(comment.position, comment) }


    // Combining zero flows emits nothing, so an empty collection yields a single empty array
    // instead.
    val flow = if (flows.isEmpty()) flowOf(emptyArray<NewCommentAndPosition>())
    else {
      CombinedCommentsFlow(flows.toList().toTypedArray())
    }

    // emitAll suspends until the chosen flow completes.
    collector.emitAll(
      flow
    )
  }
}
