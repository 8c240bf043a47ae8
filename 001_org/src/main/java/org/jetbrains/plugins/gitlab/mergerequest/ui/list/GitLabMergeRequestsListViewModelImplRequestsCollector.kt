/*
 * Casts each state filter value to String? and passes it to requestMergeRequests, then emits the
 * resulting page sequence downstream. A value that is neither null nor a String fails the cast
 * with ClassCastException.
 */
package org.jetbrains.plugins.gitlab.mergerequest.ui.list

import com.intellij.collaboration.util.ComputableSequence
import com.intellij.collaboration.util.SequenceItem
import kotlinx.coroutines.flow.FlowCollector
import org.jetbrains.plugins.gitlab.mergerequest.data.GitLabMergeRequestDetails

/** Turns each state filter into the sequence of pages of the merge requests it lets through. */
internal class GitLabMergeRequestsListViewModelImplRequestsCollector<T>(
  private val downstream: FlowCollector<ComputableSequence<SequenceItem<List<GitLabMergeRequestDetails>>>>,
  private val viewModel: GitLabMergeRequestsListViewModelImpl,
) : FlowCollector<T> {
  override suspend fun emit(value: T) = downstream.emit(viewModel.requestMergeRequests(value as String?))
}
