/*
 * A flow of branch comparison results that drops every source value that is not computed or is
 * null.
 */
package org.jetbrains.plugins.github.pullrequest.ui.diff

import com.intellij.collaboration.util.ComputedResult

import git4idea.changes.GitBranchComparisonResult

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GetViewModelForNotNullFlow(
  private val source: Flow<ComputedResult<GitBranchComparisonResult?>>
) : Flow<GitBranchComparisonResult> {
  /**
   * Nothing runs until collect; each call collects source again through a new filtering collector.
   */
  override suspend fun collect(collector: FlowCollector<GitBranchComparisonResult>) =
    source.collect(GetViewModelForNotNullCollector(collector))
}
