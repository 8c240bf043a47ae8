/*
 * A string flow that, when collected, sends every upstream string through IssueIdsCollector with
 * the stored project.
 */
package org.jetbrains.plugins.gitlab.mergerequest.ui.details.model

import com.intellij.openapi.project.Project

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IssueIdsFlow(
  private val upstream: Flow<String>,
  private val project: Project,
) : Flow<String> {
  override suspend fun collect(collector: FlowCollector<String>) {
    // No processing happens until a caller collects this flow.
    upstream.collect(IssueIdsCollector(collector, project))
  }
}
