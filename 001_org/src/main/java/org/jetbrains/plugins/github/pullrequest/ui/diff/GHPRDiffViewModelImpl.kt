package org.jetbrains.plugins.github.pullrequest.ui.diff

import com.intellij.collaboration.ui.codereview.diff.DiscussionsViewOption
import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import org.jetbrains.plugins.github.pullrequest.data.GHPRDataProvider

/** The diff of a pull request: a review per changed file, and moving between the shown threads. */
class GHPRDiffViewModelImpl(
  private val cs: CoroutineScope,
  private val project: Project,
  private val dataProvider: GHPRDataProvider,
  private val discussionsViewOption: StateFlow<DiscussionsViewOption>,
) {
  fun getViewModelFor(change: String): Flow<GHPRDiffReviewViewModelImpl> =
    GetViewModelForNotNullFlow(dataProvider.changes).map { GHPRDiffReviewViewModelImpl(cs, project, dataProvider, change, it) }

  fun threadIsVisible(threadId: String): Boolean {
    val thread = dataProvider.reviewThreads.value.find { it.id == threadId } ?: return false
    return when (discussionsViewOption.value) {
      DiscussionsViewOption.ALL -> true
      DiscussionsViewOption.UNRESOLVED_ONLY -> !thread.isResolved
      DiscussionsViewOption.DONT_SHOW -> false
    }
  }

  private fun threadIds(): List<String> = dataProvider.reviewThreads.value.map { it.id }

  fun canGotoNextComment(threadId: String): Boolean = threadIds().dropWhile { it != threadId }.drop(1).any(NextCommentVisibilityCheck1(this))
  fun nextComment(threadId: String): String? = threadIds().dropWhile { it != threadId }.drop(1).firstOrNull(NextCommentVisibilityCheck2(this))
  fun canGotoPreviousComment(threadId: String): Boolean = threadIds().takeWhile { it != threadId }.any(PreviousCommentVisibilityCheck1(this))
  fun previousComment(threadId: String): String? = threadIds().takeWhile { it != threadId }.lastOrNull(PreviousCommentVisibilityCheck2(this))
}
