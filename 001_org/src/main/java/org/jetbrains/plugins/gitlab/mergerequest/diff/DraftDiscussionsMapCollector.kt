/*
 * Adapts a downstream collector of diff draft note view models so it can receive lists of
 * standalone draft notes. Each emitted list is mapped element by element, in order, and forwarded
 * in one call. Each wrapper gets diff data from its note's position and the processor view model's
 * selected changes, plus that model's discussions view option.
 */
package org.jetbrains.plugins.gitlab.mergerequest.diff

import kotlinx.coroutines.flow.FlowCollector

import org.jetbrains.plugins.gitlab.mergerequest.ui.createDiffDataFlow
import org.jetbrains.plugins.gitlab.mergerequest.ui.diff.GitLabMergeRequestDiffDraftNoteViewModel
import org.jetbrains.plugins.gitlab.ui.comment.GitLabMergeRequestStandaloneDraftNoteViewModelBase

// Wraps each standalone draft note into a diff draft note view model bound to the selected changes
public class DraftDiscussionsMapCollector(
  private val collector: FlowCollector<List<GitLabMergeRequestDiffDraftNoteViewModel>>,
  private val viewModel: GitLabMergeRequestDiffProcessorViewModelImpl,
) : FlowCollector<List<GitLabMergeRequestStandaloneDraftNoteViewModelBase>> {
  /**
   * An empty list is forwarded as an empty list, and every emission builds new wrappers for all
   * notes rather than reusing earlier ones.
   */
  override suspend fun emit(value: List<GitLabMergeRequestStandaloneDraftNoteViewModelBase>) {
    collector.emit(value.map { vm ->
      GitLabMergeRequestDiffDraftNoteViewModel(vm,
                                               createDiffDataFlow(vm.position, viewModel.selectedChanges),
                                               viewModel.discussionsViewOption)
    })
  }
}
