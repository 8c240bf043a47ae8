/*
 * Backs the mergeRequests property. Collecting it subscribes to the upstream state and wraps the
 * given collector in a MergeRequestsCollector, which emits each element's list in upstream order,
 * repeats included.
 */
package org.jetbrains.plugins.gitlab.mergerequest.ui.list

import com.intellij.collaboration.util.IncrementallyComputedValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.jetbrains.plugins.gitlab.mergerequest.data.GitLabMergeRequestDetails

/**
 * Projects each computed value to its current list, so consumers never handle the loading or error
 * wrapper themselves.
 */
internal class GitLabMergeRequestsListViewModelImplMergeRequestsFlow(private val upstream: Flow<IncrementallyComputedValue<List<GitLabMergeRequestDetails>>>) : Flow<List<GitLabMergeRequestDetails>> {
    override suspend fun collect(collector: FlowCollector<List<GitLabMergeRequestDetails>>) = upstream.collect(GitLabMergeRequestsListViewModelImplMergeRequestsCollector(collector))
}
