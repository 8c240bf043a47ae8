package org.jetbrains.plugins.github.pullrequest.data

import com.intellij.collaboration.util.AsyncIncrementalListComputer
import com.intellij.collaboration.util.ComputedResult
import git4idea.changes.GitBranchComparisonResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.plugins.github.api.data.pullrequest.timeline.GHPRTimelineItem
import org.jetbrains.plugins.github.pullrequest.ui.comment.GHPRCompactReviewThreadViewModel

/** A pull request's data: the comparison of its branches, its review threads and its timeline loader. */
class GHPRDataProvider(
  val changes: Flow<ComputedResult<GitBranchComparisonResult>>,
  val reviewThreads: StateFlow<List<GHPRCompactReviewThreadViewModel>>,
  val timelineLoader: Flow<AsyncIncrementalListComputer<GHPRTimelineItem>?>,
)
