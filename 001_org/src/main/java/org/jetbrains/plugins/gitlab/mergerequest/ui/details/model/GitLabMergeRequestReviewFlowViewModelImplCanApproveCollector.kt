/*
 * Maps each merge request details element to its approve permission and forwards it downstream.
 */
package org.jetbrains.plugins.gitlab.mergerequest.ui.details.model

import kotlinx.coroutines.flow.FlowCollector
import org.jetbrains.plugins.gitlab.mergerequest.data.GitLabMergeRequestFullDetails

internal class GitLabMergeRequestReviewFlowViewModelImplCanApproveCollector<T>(
  private val collector: FlowCollector<Boolean>,
) : FlowCollector<T> {

  /**
   * T is only nominal: the cast throws ClassCastException for any other element type.
   */
  override suspend fun emit(value: T) {
    // A missing permission value counts as allowed
    val canApprove = (value as GitLabMergeRequestFullDetails).let { details ->
      details.userPermissions.canApprove ?: true
    }
    collector.emit(canApprove)
  }
}
