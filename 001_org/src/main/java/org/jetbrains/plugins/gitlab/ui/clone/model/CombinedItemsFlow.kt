@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package org.jetbrains.plugins.gitlab.ui.clone.model

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

import org.jetbrains.plugins.gitlab.ui.clone.GitLabCloneListItem

// Emits an array of the latest values of all flows each time one of them changes
internal class CombinedItemsFlow(val flowArray: Array<Flow<List<GitLabCloneListItem>>>) : Flow<Array<List<GitLabCloneListItem>>> {
  override suspend fun collect(collector: FlowCollector<Array<List<GitLabCloneListItem>>>) {
    // combineInternal only calls transform once every flow has emitted at least once, so no slot
    // of the array is still null then.
    collector.combineInternal(
      flowArray,
      arrayFactory = FlowArrayFactory(flowArray),
      transform = { combineItems(it) }
    )
  }
}
