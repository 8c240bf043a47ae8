/*
 * Turns a flow of merge request details into a flow of their descriptions, one per source value,
 * and collects the source again on every collect call.
 */
package org.jetbrains.plugins.gitlab.mergerequest.ui.timeline

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.jetbrains.plugins.gitlab.mergerequest.data.GitLabMergeRequestFullDetails

class DescriptionFlow(
  private val flow: Flow<GitLabMergeRequestFullDetails>,
) : Flow<String> {
  override suspend fun collect(collector: FlowCollector<String>) {
    flow.collect(DescriptionCollector<GitLabMergeRequestFullDetails>(collector))
  }
}
