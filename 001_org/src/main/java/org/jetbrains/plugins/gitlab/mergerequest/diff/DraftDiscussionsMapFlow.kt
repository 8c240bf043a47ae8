/*
 * Presents an upstream flow of standalone draft note lists as a flow of diff draft note lists,
 * doing no work until collected.
 */
package org.jetbrains.plugins.gitlab.mergerequest.diff

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import org.jetbrains.plugins.gitlab.mergerequest.ui.diff.GitLabMergeRequestDiffDraftNoteViewModel
import org.jetbrains.plugins.gitlab.ui.comment.GitLabMergeRequestStandaloneDraftNoteViewModelBase

public class DraftDiscussionsMapFlow(
  private val upstream: Flow<List<GitLabMergeRequestStandaloneDraftNoteViewModelBase>>,
  private val viewModel: GitLabMergeRequestDiffProcessorViewModelImpl,
) : Flow<List<GitLabMergeRequestDiffDraftNoteViewModel>> {
  /**
   * Each collection collects the upstream afresh through a new DraftDiscussionsMapCollector, so
   * the mapping runs in the collecting coroutine.
   */
  override suspend fun collect(collector: FlowCollector<List<GitLabMergeRequestDiffDraftNoteViewModel>>) {
    upstream.collect(DraftDiscussionsMapCollector(collector, viewModel))
  }
}
