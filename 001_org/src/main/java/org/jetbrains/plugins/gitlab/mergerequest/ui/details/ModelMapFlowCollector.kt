package org.jetbrains.plugins.gitlab.mergerequest.ui.details

import com.intellij.collaboration.util.ComputedResult
import kotlinx.coroutines.flow.FlowCollector
import org.jetbrains.plugins.gitlab.mergerequest.ui.details.model.GitLabMergeRequestChangeListViewModel

class ModelMapFlowCollector(private val downstream: FlowCollector<GitLabMergeRequestChangeListViewModel?>) :
  FlowCollector<ComputedResult<GitLabMergeRequestChangeListViewModel>> {
  // Results that are still pending or have failed are passed on as null.
  override suspend fun emit(value: ComputedResult<GitLabMergeRequestChangeListViewModel>) {
    // Both a missing result and a failed one become null, so downstream cannot tell loading from
    // failure.
    downstream.emit(value.result?.getOrNull())
  }
}
