/*
 * Turns the state filter flow into a flow of page sequences. Every filter value collected from
 * upstream becomes a fresh ComputableSequence from requestMergeRequests, so each filter change
 * restarts paging at page 1. Upstream is typed Flow<Any?>, and its elements are cast inside the
 * collector.
 */
package org.jetbrains.plugins.gitlab.mergerequest.ui.list

import com.intellij.collaboration.util.ComputableSequence
import com.intellij.collaboration.util.SequenceItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.jetbrains.plugins.gitlab.mergerequest.data.GitLabMergeRequestDetails

/**
 * Cold flow wrapper: each collection starts a fresh upstream collection, and the mapping of every
 * element is left to the collector built per collect call.
 */
internal class GitLabMergeRequestsListViewModelImplRequestsFlow(private val upstream: Flow<Any?>, private val viewModel: GitLabMergeRequestsListViewModelImpl) : Flow<ComputableSequence<SequenceItem<List<GitLabMergeRequestDetails>>>> {
    override suspend fun collect(collector: FlowCollector<ComputableSequence<SequenceItem<List<GitLabMergeRequestDetails>>>>) = upstream.collect(GitLabMergeRequestsListViewModelImplRequestsCollector(collector, viewModel))
}
