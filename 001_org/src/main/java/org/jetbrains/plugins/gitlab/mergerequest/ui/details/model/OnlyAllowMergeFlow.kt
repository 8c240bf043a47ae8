/*
 * Maps each details value from the source flow to its discussions-resolved merge restriction
 * through OnlyAllowMergeFlowCollector.
 */
package org.jetbrains.plugins.gitlab.mergerequest.ui.details.model

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.jetbrains.plugins.gitlab.mergerequest.data.GitLabMergeRequestFullDetails

class OnlyAllowMergeFlow(private val source: Flow<GitLabMergeRequestFullDetails>) : Flow<Boolean> {
  override suspend fun collect(collector: FlowCollector<Boolean>) {
    // A fresh wrapper per collect keeps separate collections independent.
    source.collect(OnlyAllowMergeFlowCollector(collector))
  }
}
