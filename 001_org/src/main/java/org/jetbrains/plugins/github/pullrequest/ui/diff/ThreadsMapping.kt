package org.jetbrains.plugins.github.pullrequest.ui.diff

/** Maps each new mapping of a thread to the thread itself, so the threads are given again on each change. */
internal class ThreadsMapping(
  private val thread: MappedGHPRReviewThreadDiffViewModel,
  private val impl: GHPRDiffReviewViewModelImpl,
) : (GHPRReviewThreadDiffViewModel.MappingData) -> MappedGHPRReviewThreadDiffViewModel {
  override fun invoke(mapping: GHPRReviewThreadDiffViewModel.MappingData): MappedGHPRReviewThreadDiffViewModel = thread
}
