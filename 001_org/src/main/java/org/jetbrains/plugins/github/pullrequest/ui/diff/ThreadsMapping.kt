/*
 * Turns each new mapping value into a fresh thread wrapper that keeps the same shared thread view
 * model.
 */
package org.jetbrains.plugins.github.pullrequest.ui.diff

import kotlinx.coroutines.flow.MutableStateFlow

/** Gives the thread again, as of each new mapping, so that the threads are given again on each change. */
internal class ThreadsMapping(
  private val thread: MappedGHPRReviewThreadDiffViewModel,
  private val impl: GHPRDiffReviewViewModelImpl,
) : (GHPRReviewThreadDiffViewModel.MappingData) -> MappedGHPRReviewThreadDiffViewModel {
  /**
   * The new wrapper reuses thread.sharedVm and holds only this mapping, in its own
   * MutableStateFlow, so later mappings produce further wrappers rather than updating this one.
   */
  override fun invoke(mapping: GHPRReviewThreadDiffViewModel.MappingData): MappedGHPRReviewThreadDiffViewModel =
    MappedGHPRReviewThreadDiffViewModel(thread.sharedVm, MutableStateFlow(mapping))
}
