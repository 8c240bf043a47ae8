/*
 * Adapts an untyped upstream flow of positions into a flow of NewCommentAndPosition items, pairing
 * each emitted value with the editor view model given at construction.
 */
package org.jetbrains.plugins.github.pullrequest.ui.comment

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.jetbrains.plugins.github.pullrequest.ui.editor.GHPRReviewNewCommentEditorViewModel

internal class CommentPositionsFlow(
    private val flow: Flow<*>,
    private val model: GHPRReviewNewCommentEditorViewModel
) : Flow<NewCommentAndPosition> {
  override suspend fun collect(collector: FlowCollector<NewCommentAndPosition>) {
    // Collection is cold: each collect subscribes to the upstream flow anew and maps values one by
    // one, in upstream order.
    flow.collect(CommentMappingCollector(collector, model))
  }

  // Pairs every position emitted upstream with the comment it belongs to
  private inner class CommentMappingCollector(
    private val collector: FlowCollector<NewCommentAndPosition>,
    private val model: GHPRReviewNewCommentEditorViewModel
  ) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
      // Every value is wrapped with the same model, so downstream consumers always know which
      // comment a position belongs to.
      collector.emit(NewCommentAndPosition(model, value))
    }
  }
}
