/*
 * Forwards the current merge request list of each computed state to the wrapped collector.
 * GitLabMergeRequestsListViewModelImplMergeRequestsFlow creates one instance per collection of the
 * upstream state, and every upstream element yields exactly one emitted list.
 */
package org.jetbrains.plugins.gitlab.mergerequest.ui.list

import com.intellij.collaboration.util.IncrementallyComputedValue
import kotlinx.coroutines.flow.FlowCollector
import org.jetbrains.plugins.gitlab.mergerequest.data.GitLabMergeRequestDetails

internal class GitLabMergeRequestsListViewModelImplMergeRequestsCollector<T>(private val downstream: FlowCollector<List<GitLabMergeRequestDetails>>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Unchecked cast: any element that is not an IncrementallyComputedValue fails here with
        // ClassCastException at emit time.
        val state = value as IncrementallyComputedValue<List<GitLabMergeRequestDetails>>
        // While no value exists yet, such as during loading or after an error, downstream sees an
        // empty list rather than null.
        downstream.emit(state.valueOrNull ?: emptyList())
    }
}
