/*
 * Adapts a collector of comparison results so that it can collect ComputedResult values,
 * forwarding only the unwrapped value.
 */
package org.jetbrains.plugins.gitlab.mergerequest.diff

import com.intellij.collaboration.util.ComputedResult
import com.intellij.collaboration.util.getOrNull

import git4idea.changes.GitBranchComparisonResult

import kotlinx.coroutines.flow.FlowCollector

// Passes on only successfully computed comparison results
public class ChangesMapNotNullCollector(
  private val collector: FlowCollector<GitBranchComparisonResult>,
) : FlowCollector<ComputedResult<GitBranchComparisonResult>> {
  override suspend fun emit(value: ComputedResult<GitBranchComparisonResult>) {
    // Failed or not-yet-computed results are dropped silently, so downstream sees no error and
    // keeps the last successful value.
    val result = value.getOrNull() ?: return
    // Emits in the upstream collector's coroutine, so a slow downstream also holds up upstream.
    collector.emit(result)
  }
}
