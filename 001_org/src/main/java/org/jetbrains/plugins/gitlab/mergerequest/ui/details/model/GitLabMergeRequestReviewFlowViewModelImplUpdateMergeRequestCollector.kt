/*
 * Maps each merge request details element to its update-merge-request permission and forwards it
 * downstream.
 */
package org.jetbrains.plugins.gitlab.mergerequest.ui.details.model

import kotlinx.coroutines.flow.FlowCollector
import org.jetbrains.plugins.gitlab.mergerequest.data.GitLabMergeRequestFullDetails

internal class GitLabMergeRequestReviewFlowViewModelImplUpdateMergeRequestCollector<T>(
  private val collector: FlowCollector<Boolean>,
) : FlowCollector<T> {

  override suspend fun emit(value: T) {
    // The value is emitted as is; the cast fails for non-details elements.
    collector.emit((value as GitLabMergeRequestFullDetails).let { details ->
      details.userPermissions.updateMergeRequest
    })
  }
}
