/*
 * Turns review threads into a flow of arrays holding each thread's latest mapped view model.
 */
package org.jetbrains.plugins.github.pullrequest.ui.diff

import com.intellij.collaboration.async.mapState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

/**
 * Maps every thread through its mapping state and emits the combined array of the results.
 */
internal class ThreadDiffVmsTransform(private val impl: GHPRDiffReviewViewModelImpl) {
  suspend operator fun invoke(
    collector: FlowCollector<Array<MappedGHPRReviewThreadDiffViewModel>>,
    threads: Iterable<MappedGHPRReviewThreadDiffViewModel>,
  ) {
    // One flow per thread, built from its mapping state with ThreadsMapping, in iteration order.
    val flows: List<Flow<MappedGHPRReviewThreadDiffViewModel>> = threads.map { it.mapping.mapState(ThreadsMapping(it, impl)) }

    // Combining zero flows would emit nothing, so the empty case emits one empty array instead.
    return if (flows.isEmpty()) {
      collector.emitAll(flowOf(emptyArray()))
    } else {
      // First emits once every thread flow has a value, then re-emits on any change.
      collector.emitAll(combine(flows) { it })
    }
  }
}
