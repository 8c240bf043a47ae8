/*
 * Emits, for each received details value, whether merging requires all discussions to be resolved.
 */
package org.jetbrains.plugins.gitlab.mergerequest.ui.details.model

import kotlinx.coroutines.flow.FlowCollector
import org.jetbrains.plugins.gitlab.mergerequest.data.GitLabMergeRequestFullDetails

class OnlyAllowMergeFlowCollector<T>(private val downstream: FlowCollector<Boolean>) : FlowCollector<T> {
  /**
   * A value that is not a details object makes the unchecked cast throw instead of emitting.
   */
  @Suppress("UNCHECKED_CAST")
  override suspend fun emit(value: T) =
    downstream.emit((value as GitLabMergeRequestFullDetails).onlyAllowMergeIfAllDiscussionsAreResolved)
}
