/*
 * A cold flow that unwraps comparison results by routing each upstream value through
 * ChangesMapNotNullCollector.
 */
package org.jetbrains.plugins.gitlab.mergerequest.diff

import com.intellij.collaboration.util.ComputedResult

import git4idea.changes.GitBranchComparisonResult

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Downstream sees only successful comparison results; it never learns about failures upstream.
 */
public class ChangesMapNotNullFlow(
  private val upstream: Flow<ComputedResult<GitBranchComparisonResult>>,
) : Flow<GitBranchComparisonResult> {
  /**
   * Collection runs inline, so an exception or cancellation on either side ends the upstream
   * collection.
   */
  override suspend fun collect(collector: FlowCollector<GitBranchComparisonResult>) {
    // Each collect starts a new upstream collection without buffering.
    upstream.collect(ChangesMapNotNullCollector(collector))
  }
}
