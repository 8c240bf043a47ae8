/*
 * Hands out per-file review view models and answers thread navigation for a pull request's diff. A
 * file's view model is cached and replaced only when the branch comparison it was built on
 * changes. Navigation walks the review threads in the order of the current list, skipping threads
 * that the discussions option hides.
 */
package org.jetbrains.plugins.github.pullrequest.ui.diff

import com.intellij.collaboration.ui.codereview.diff.DiscussionsViewOption
import com.intellij.openapi.project.Project
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import org.jetbrains.plugins.github.pullrequest.data.GHPRDataProvider
import org.jetbrains.plugins.github.pullrequest.ui.comment.GHPRCompactReviewThreadViewModel

/** The diff of a pull request: a review per changed file, and moving between the shown threads. */
class GHPRDiffViewModelImpl(
  private val project: Project,
  private val dataProvider: GHPRDataProvider,
  private val discussionsViewOption: StateFlow<DiscussionsViewOption>,
) {
  private val fileVms = ConcurrentHashMap<String, GHPRDiffReviewViewModelImpl>()

  /** The review of [change], kept while the diff stays the same, so that its new comments stay too. */
  fun getViewModelFor(change: String): Flow<GHPRDiffReviewViewModelImpl> =
    GetViewModelForNotNullFlow(dataProvider.changes).map { diff ->
      fileVms.compute(change) { _, vm -> vm?.takeIf { it.diffData == diff } ?: GHPRDiffReviewViewModelImpl(project, dataProvider, change, diff, discussionsViewOption) }!!
    }

  /**
   * An id that is not in the current list counts as hidden.
   */
  fun threadIsVisible(threadId: String): Boolean =
    dataProvider.reviewThreads.value.find { it.id == threadId }?.isVisibleWith(discussionsViewOption.value) ?: false

  private fun threadIds(): List<String> = dataProvider.reviewThreads.value.map { it.id }

  /**
   * Example: with ids [a, b, c] and b resolved under UNRESOLVED_ONLY, from a the search drops a
   * and everything before it, skips b and gives c. From an unknown id, dropWhile empties the list,
   * so there is no next thread.
   */
  fun canGotoNextComment(threadId: String): Boolean = threadIds().dropWhile { it != threadId }.drop(1).any(CanGotoNextCommentVisibilityCheck(this))
  fun nextComment(threadId: String): String? = threadIds().dropWhile { it != threadId }.drop(1).firstOrNull(NextCommentVisibilityCheck(this))
  /**
   * The backward search takes the ids before threadId, with the nearest last. An unknown id takes
   * the whole list, so the previous thread is then the last visible one.
   */
  fun canGotoPreviousComment(threadId: String): Boolean = threadIds().takeWhile { it != threadId }.any(CanGotoPreviousCommentVisibilityCheck(this))
  fun previousComment(threadId: String): String? = threadIds().takeWhile { it != threadId }.lastOrNull(PreviousCommentVisibilityCheck(this))
}

/** Whether the thread is shown under [option]. */
internal fun GHPRCompactReviewThreadViewModel.isVisibleWith(option: DiscussionsViewOption): Boolean = when (option) {
  DiscussionsViewOption.ALL -> true
  DiscussionsViewOption.UNRESOLVED_ONLY -> !isResolved
  DiscussionsViewOption.DONT_SHOW -> false
}
