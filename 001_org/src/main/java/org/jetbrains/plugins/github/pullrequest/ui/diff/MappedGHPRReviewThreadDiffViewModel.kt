package org.jetbrains.plugins.github.pullrequest.ui.diff

import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.plugins.github.pullrequest.ui.comment.GHPRCompactReviewThreadViewModel

/** A review thread with its mapping to the diff of one change. */
class MappedGHPRReviewThreadDiffViewModel(
  val sharedVm: GHPRCompactReviewThreadViewModel,
  val mapping: StateFlow<GHPRReviewThreadDiffViewModel.MappingData>,
) : GHPRReviewThreadDiffViewModel
