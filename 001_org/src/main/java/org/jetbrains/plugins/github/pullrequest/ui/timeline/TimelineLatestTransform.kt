/*
 * Forwards the current list computer's state flow to the collector, or a single initial value when
 * there is no computer.
 */
package org.jetbrains.plugins.github.pullrequest.ui.timeline

import com.intellij.collaboration.util.AsyncIncrementalListComputer
import com.intellij.collaboration.util.IncrementallyComputedValue
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import org.jetbrains.plugins.github.api.data.pullrequest.timeline.GHPRTimelineItem

internal suspend fun FlowCollector<IncrementallyComputedValue<out List<GHPRTimelineItem>>>.transformLatestState(
  computer: AsyncIncrementalListComputer<GHPRTimelineItem>?,
) {
  // With a null computer this emits one IncrementallyComputedValue.initial() and returns.
  // Otherwise emitAll suspends for as long as the computer's state flow keeps emitting.
  emitAll(computer?.state ?: flowOf(IncrementallyComputedValue.initial()))
}
