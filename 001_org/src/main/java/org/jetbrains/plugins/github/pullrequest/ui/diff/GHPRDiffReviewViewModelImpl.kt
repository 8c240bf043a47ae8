/*
 * Builds the per-file review state of a pull request's diff from shared flows. This file's review
 * threads become view models whose mapping, visibility plus location, follows both the thread list
 * and the discussions option. AI comments come from the first registered extension. New comments
 * are kept in a local state flow and paired with their positions. Each flow restarts its inner
 * work whenever its source emits, cancelling the previous work.
 */
package org.jetbrains.plugins.github.pullrequest.ui.diff

import com.intellij.collaboration.ui.codereview.diff.DiscussionsViewOption
import com.intellij.diff.util.Side
import com.intellij.openapi.project.Project
import git4idea.changes.GitBranchComparisonResult
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import org.jetbrains.plugins.github.ai.GHPRAICommentViewModel
import org.jetbrains.plugins.github.ai.GHPRAIReviewExtension
import org.jetbrains.plugins.github.pullrequest.data.GHPRDataProvider
import org.jetbrains.plugins.github.pullrequest.ui.comment.FlatMapLatestCommentsTransform
import org.jetbrains.plugins.github.pullrequest.ui.comment.GHPRCompactReviewThreadViewModel
import org.jetbrains.plugins.github.pullrequest.ui.comment.NewCommentAndPosition
import org.jetbrains.plugins.github.pullrequest.ui.editor.GHPRReviewNewCommentEditorViewModel

/** The review of one changed file (`change`) in the diff: its threads, AI comments and new comments. */
class GHPRDiffReviewViewModelImpl(
  val project: Project,
  val dataProvider: GHPRDataProvider,
  val change: String,
  val diffData: GitBranchComparisonResult,
  private val discussionsViewOption: StateFlow<DiscussionsViewOption>,
) {
  /** A thread is shown where its file is in the diff and the discussions option shows it. */
  private fun mapping(thread: GHPRCompactReviewThreadViewModel, option: DiscussionsViewOption) =
    GHPRReviewThreadDiffViewModel.MappingData(change in diffData.changes && thread.isVisibleWith(option), thread.location)

  /**
   * Recomputed when either the thread list or the option changes. It is keyed by thread id and
   * holds only threads whose filePath equals change.
   */
  private val threadMappings: Flow<Map<String, GHPRReviewThreadDiffViewModel.MappingData>> =
    combine(dataProvider.reviewThreads, discussionsViewOption) { threads, option ->
      threads.filter { it.filePath == change }.associate { it.id to mapping(it, option) }
    }

  /**
   * The threads of this file, given again whenever one's mapping changes. Their mappings follow the
   * data while this flow is collected, and stop with the collection.
   */
  val threads: Flow<Array<MappedGHPRReviewThreadDiffViewModel>> = dataProvider.reviewThreads.transformLatest { threads ->
    coroutineScope {
      // Each thread's mapping is a state flow started eagerly in this scope and seeded with the
      // mapping under the option's current value, so it has a value before the first combined
      // emission.
      val vms = threads.filter { it.filePath == change }.map {
        MappedGHPRReviewThreadDiffViewModel(it, MappedThreadsNotNullFlow(threadMappings, it)
          .stateIn(this, SharingStarted.Eagerly, mapping(it, discussionsViewOption.value)))
      }
      // When the thread list changes, transformLatest cancels this scope, which stops the previous
      // mappings before new ones are made.
      ThreadDiffVmsTransform(this@GHPRDiffReviewViewModelImpl)(this@transformLatest, vms)
    }
  }

  /**
   * Only the first registered extension is used; with none registered, the transform receives
   * null.
   */
  val aiComments: Flow<List<GHPRAICommentViewModel>> =
    flowOf(GHPRAIReviewExtension.EP_NAME.extensionList.firstOrNull()).transformLatest(AiCommentVmsTransform(this)::invoke)

  /**
   * The comments requested so far, in request order; the list is replaced rather than mutated, so
   * each request emits.
   */
  private val newComments = MutableStateFlow<List<GHPRReviewNewCommentEditorViewModel>>(emptyList())

  /** The new comments with their latest positions. */
  val newCommentsWithPositions: Flow<Array<NewCommentAndPosition>> = newComments.transformLatest(FlatMapLatestCommentsTransform()::invoke)

  /**
   * The new editor is appended to the list and returned; its position is the side and line it was
   * requested at.
   */
  fun requestNewComment(position: Pair<Side, Int>): GHPRReviewNewCommentEditorViewModel =
    GHPRReviewNewCommentEditorViewModel(position).also { newComments.value += it }
}
