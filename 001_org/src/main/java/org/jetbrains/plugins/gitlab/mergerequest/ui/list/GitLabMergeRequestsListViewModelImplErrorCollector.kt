/*
 * Maps each computed list state to its exception, or to null when it has none, and forwards that
 * to the wrapped collector. The error flow collects the shared list state through this collector.
 */
package org.jetbrains.plugins.gitlab.mergerequest.ui.list

import com.intellij.collaboration.util.IncrementallyComputedValue
import kotlinx.coroutines.flow.FlowCollector
import org.jetbrains.plugins.gitlab.mergerequest.data.GitLabMergeRequestDetails

internal class GitLabMergeRequestsListViewModelImplErrorCollector<T>(private val downstream: FlowCollector<Exception?>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast fails with ClassCastException if an element is not an
        // IncrementallyComputedValue.
        val state = value as IncrementallyComputedValue<List<GitLabMergeRequestDetails>>
        // Null means no error for this element, so consumers can clear a shown error on the next
        // value.
        downstream.emit(state.exceptionOrNull)
    }
}
