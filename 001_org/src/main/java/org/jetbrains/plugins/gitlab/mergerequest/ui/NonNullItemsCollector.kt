/*
 * Forwards each array to the downstream collector as a list with its null entries dropped and
 * order kept.
 */
package org.jetbrains.plugins.gitlab.mergerequest.ui

import kotlinx.coroutines.flow.FlowCollector

class NonNullItemsCollector(
  private val downstream: FlowCollector<List<DiffDataMappedGitLabMergeRequestInlayModel>>
) : FlowCollector<Array<DiffDataMappedGitLabMergeRequestInlayModel?>> {
  override suspend fun emit(value: Array<DiffDataMappedGitLabMergeRequestInlayModel?>) {
    // An empty or all-null array still emits an empty list.
    downstream.emit(value.filterNotNull())
  }
}
