/*
 * Wraps a flow of merge request details as a string flow that emits each description, in upstream
 * order.
 */
package org.jetbrains.plugins.gitlab.mergerequest.ui.details.model

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import org.jetbrains.plugins.gitlab.mergerequest.data.GitLabMergeRequestFullDetails

class DescriptionFlow(
  private val upstream: Flow<GitLabMergeRequestFullDetails>,
) : Flow<String> {
  override suspend fun collect(collector: FlowCollector<String>) {
    // Each call to collect collects upstream again, through a new DescriptionCollector.
    upstream.collect(DescriptionCollector(collector))
  }
}
