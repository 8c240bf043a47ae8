/*
 * Forwards one Boolean downstream for each merge request details value it receives.
 */
package org.jetbrains.plugins.gitlab.mergerequest.ui.details.model

import kotlinx.coroutines.flow.FlowCollector
import org.jetbrains.plugins.gitlab.mergerequest.data.GitLabMergeRequestFullDetails
import org.jetbrains.plugins.gitlab.mergerequest.data.GitLabMergeRequestState

class CanMergeFlowCollector<T>(private val downstream: FlowCollector<Boolean>) : FlowCollector<T> {
  @Suppress("UNCHECKED_CAST")
  override suspend fun emit(value: T) {
    // Values must be GitLabMergeRequestFullDetails, or this cast throws instead of emitting.
    val mr = value as GitLabMergeRequestFullDetails
    // True only when all four hold: the request is open, the user may merge, fast-forward-only
    // merge is set and a rebase is needed.
    return downstream.emit(
      mr.state == GitLabMergeRequestState.OPENED &&
      mr.userPermissions.canMerge &&
      mr.ffOnlyMerge &&
      mr.shouldBeRebased
    )
  }
}
