package org.jetbrains.plugins.github.pullrequest.ui.diff

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

import org.jetbrains.plugins.github.ai.GHPRAICommentViewModel
import org.jetbrains.plugins.github.ai.GHPRAIReviewExtension

/**
 * Emits the AI comment view models provided by the extension, or an empty list when there is none.
 */
internal class AiCommentVmsTransform(private val impl: GHPRDiffReviewViewModelImpl) {
  suspend operator fun invoke(collector: FlowCollector<List<GHPRAICommentViewModel>>, extension: GHPRAIReviewExtension?) {
    // A null extension still emits one empty list, so downstream collectors always receive a value
    // rather than waiting forever.
    collector.emitAll(extension?.provideCommentVms(impl.project, impl.dataProvider, impl.change, impl.diffData) ?: flowOf(listOf()))
  }
}
