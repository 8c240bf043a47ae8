/*
 * Backs the isLoading property. Collecting it collects the upstream list state and passes every
 * element through a new IsLoadingCollector, so the flags keep the upstream's order and timing.
 */
package org.jetbrains.plugins.gitlab.mergerequest.ui.list

import com.intellij.collaboration.util.IncrementallyComputedValue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.jetbrains.plugins.gitlab.mergerequest.data.GitLabMergeRequestDetails

/**
 * Derives a loading flag per upstream element; it holds no state, so each collector gets its own
 * mapping.
 */
internal class GitLabMergeRequestsListViewModelImplIsLoadingFlow(private val upstream: Flow<IncrementallyComputedValue<List<GitLabMergeRequestDetails>>>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) = upstream.collect(GitLabMergeRequestsListViewModelImplIsLoadingCollector(collector))
}
