/*
 * Converts each received pipeline into its list of CI jobs and emits that list downstream.
 */
package org.jetbrains.plugins.gitlab.mergerequest.ui.details.model

import com.intellij.collaboration.ui.codereview.details.data.CodeReviewCIJob
import kotlinx.coroutines.flow.FlowCollector
import org.jetbrains.plugins.gitlab.api.dto.GitLabPipelineDTO

class CiJobsFlowCollector<T>(private val downstream: FlowCollector<List<CodeReviewCIJob>>,
                             private val viewModel: GitLabMergeRequestStatusViewModelImpl) : FlowCollector<T> {
  /**
   * A null pipeline or a missing job list emits an empty list, and jobs that the view model
   * converts to null are dropped.
   */
  @Suppress("UNCHECKED_CAST")
  override suspend fun emit(value: T) =
    downstream.emit((value as GitLabPipelineDTO?)?.jobs?.mapNotNull(viewModel::convert) ?: emptyList())
}
