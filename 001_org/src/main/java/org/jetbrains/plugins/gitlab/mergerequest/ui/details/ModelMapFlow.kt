/*
 * Adapts a flow of computed change-list view model results into a flow of nullable view models by
 * wrapping each downstream collector.
 */
package org.jetbrains.plugins.gitlab.mergerequest.ui.details

import com.intellij.collaboration.util.ComputedResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.jetbrains.plugins.gitlab.mergerequest.ui.details.model.GitLabMergeRequestChangeListViewModel

class ModelMapFlow(
  private val upstream: Flow<ComputedResult<GitLabMergeRequestChangeListViewModel>>
) : Flow<GitLabMergeRequestChangeListViewModel?> {
  override suspend fun collect(collector: FlowCollector<GitLabMergeRequestChangeListViewModel?>) {
    // Each collect call starts its own upstream collection through a fresh wrapping collector.
    upstream.collect(ModelMapFlowCollector(collector))
  }
}
