/*
 * Forwards the loading flag of each computed list state to the wrapped collector.
 * GitLabMergeRequestsListViewModelImplIsLoadingFlow creates a new instance of this collector for
 * every collection of the upstream state.
 */
package org.jetbrains.plugins.gitlab.mergerequest.ui.list

import com.intellij.collaboration.util.IncrementallyComputedValue
import kotlinx.coroutines.flow.FlowCollector
import org.jetbrains.plugins.gitlab.mergerequest.data.GitLabMergeRequestDetails

internal class GitLabMergeRequestsListViewModelImplIsLoadingCollector<T>(private val downstream: FlowCollector<Boolean>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Cast is unchecked against the generic T, so a wrong element type fails only when
        // emitted.
        val state = value as IncrementallyComputedValue<List<GitLabMergeRequestDetails>>
        // Emits the flag for every element, including repeats of the same value; duplicates are
        // not filtered.
        downstream.emit(state.isLoading)
    }
}
