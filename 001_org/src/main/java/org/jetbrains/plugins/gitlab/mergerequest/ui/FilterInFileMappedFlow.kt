/*
 * Adapts a flow of arrays with null slots into a flow of lists that hold only the non-null items.
 */
package org.jetbrains.plugins.gitlab.mergerequest.ui

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class FilterInFileMappedFlow(
  private val upstream: Flow<Array<DiffDataMappedGitLabMergeRequestInlayModel?>>
) : Flow<List<DiffDataMappedGitLabMergeRequestInlayModel>> {
  override suspend fun collect(collector: FlowCollector<List<DiffDataMappedGitLabMergeRequestInlayModel>>) {
    // Each collect starts a new upstream collection through a fresh wrapper.
    upstream.collect(NonNullItemsCollector(collector))
  }
}
