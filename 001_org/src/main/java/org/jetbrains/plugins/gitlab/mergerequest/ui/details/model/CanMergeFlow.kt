/*
 * Maps each details value from the source flow to one Boolean through CanMergeFlowCollector.
 */
package org.jetbrains.plugins.gitlab.mergerequest.ui.details.model

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.jetbrains.plugins.gitlab.mergerequest.data.GitLabMergeRequestFullDetails

class CanMergeFlow(private val source: Flow<GitLabMergeRequestFullDetails>) : Flow<Boolean> {
  override suspend fun collect(collector: FlowCollector<Boolean>) {
    // Each collect builds a fresh wrapper, so separate collections share no state.
    source.collect(CanMergeFlowCollector(collector))
  }
}
