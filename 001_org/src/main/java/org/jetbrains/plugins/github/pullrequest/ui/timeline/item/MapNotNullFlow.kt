/*
 * Exposes a flow of computed branch comparisons as plain comparison results, skipping entries
 * without a value.
 */
package org.jetbrains.plugins.github.pullrequest.ui.timeline.item

import com.intellij.collaboration.util.ComputedResult
import git4idea.changes.GitBranchComparisonResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MapNotNullFlow(private val flow: Flow<ComputedResult<GitBranchComparisonResult>>) : Flow<GitBranchComparisonResult> {
  override suspend fun collect(collector: FlowCollector<GitBranchComparisonResult>) {
    // Each collect call collects the source flow again through a new filtering collector.
    flow.collect(MapNotNullCollector(collector))
  }
}
