@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package org.jetbrains.plugins.gitlab.mergerequest.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal

// Combines the latest values of all flows into one array, with a null slot for each flow that has not emitted yet
internal class CombinedInlayModelsFlow(
  private val flowArray: Array<Flow<DiffDataMappedGitLabMergeRequestInlayModel?>>
) : Flow<Array<DiffDataMappedGitLabMergeRequestInlayModel?>> {
  /**
   * Nothing is emitted until every flow has emitted at least once. combineInternal fills each slot
   * with that flow's latest value, and a flow that emits null keeps a null slot.
   */
  override suspend fun collect(
    collector: FlowCollector<Array<DiffDataMappedGitLabMergeRequestInlayModel?>>
  ) = collector.combineInternal(
    flowArray,
    { arrayOfNulls<DiffDataMappedGitLabMergeRequestInlayModel>(flowArray.size) },
    { emit(it) }
  )
}
