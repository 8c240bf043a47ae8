/*
 * A cold flow that maps each branch sync status to whether the branch counts as in sync, one value
 * per upstream value.
 */
package org.jetbrains.plugins.gitlab.mergerequest.ui.editor

import com.intellij.collaboration.util.ComputedResult
import com.intellij.collaboration.util.getOrNull
import git4idea.branch.GitBranchSyncStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class BranchInSyncFlow(private val source: Flow<ComputedResult<GitBranchSyncStatus>?>)
  : Flow<Boolean> {
  override suspend fun collect(collector: FlowCollector<Boolean>) {
    // Emits true when the sync status is null, still computing, failed or has no incoming commits;
    // only a confirmed incoming change yields false.
    source.collect { collector.emit(it?.getOrNull()?.incoming != true) }
  }
}
