package org.jetbrains.plugins.github.pullrequest.ui.diff

import com.intellij.diff.util.Side
import com.intellij.openapi.project.Project
import git4idea.changes.GitBranchComparisonResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import org.jetbrains.plugins.github.ai.GHPRAICommentViewModel
import org.jetbrains.plugins.github.ai.GHPRAIReviewExtension
import org.jetbrains.plugins.github.pullrequest.data.GHPRDataProvider
import org.jetbrains.plugins.github.pullrequest.ui.comment.FlatMapLatestCommentsTransform
import org.jetbrains.plugins.github.pullrequest.ui.comment.NewCommentAndPosition
import org.jetbrains.plugins.github.pullrequest.ui.editor.GHPRReviewNewCommentEditorViewModel

/** The review of one changed file (`change`) in the diff: its threads, AI comments and new comments. */
class GHPRDiffReviewViewModelImpl(
  private val cs: CoroutineScope,
  val project: Project,
  val dataProvider: GHPRDataProvider,
  val change: String,
  val diffData: GitBranchComparisonResult,
) {
  private val threadMappings: Flow<Map<String, GHPRReviewThreadDiffViewModel.MappingData>> = dataProvider.reviewThreads.map { threads ->
    threads.filter { it.filePath == change }
      .associate { it.id to GHPRReviewThreadDiffViewModel.MappingData(change in diffData.changes, it.location) }
  }

  /** The threads of this file, given again whenever one's mapping changes. */
  val threads: Flow<Array<MappedGHPRReviewThreadDiffViewModel>> = dataProvider.reviewThreads.map { threads ->
    threads.filter { it.filePath == change }.map {
      val mapping = MappedThreadsNotNullFlow(threadMappings, it)
        .stateIn(cs, SharingStarted.Eagerly, GHPRReviewThreadDiffViewModel.MappingData(false, null))
      MappedGHPRReviewThreadDiffViewModel(it, mapping)
    }
  }.transformLatest(ThreadDiffVmsTransform(this)::invoke)

  val aiComments: Flow<List<GHPRAICommentViewModel>> =
    flowOf(GHPRAIReviewExtension.EP_NAME.extensionList.firstOrNull()).transformLatest(AiCommentVmsTransform(this)::invoke)

  private val newComments = MutableStateFlow<List<GHPRReviewNewCommentEditorViewModel>>(emptyList())

  /** The new comments with their latest positions. */
  val newCommentsWithPositions: Flow<Array<NewCommentAndPosition>> = newComments.transformLatest(FlatMapLatestCommentsTransform()::invoke)

  fun requestNewComment(position: Pair<Side, Int>): GHPRReviewNewCommentEditorViewModel =
    GHPRReviewNewCommentEditorViewModel(position).also { newComments.value += it }
}
