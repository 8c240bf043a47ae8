/*
 * Exercises the GitHub pull request diff and timeline view models against an in-memory
 * GHPRDataProvider. The provider gets three inputs: a changes flow that reports loading before
 * success, a shared threads state flow and an optional timeline loader. The diff model groups
 * threads per file and filters them by a DiscussionsViewOption flow. The timeline model pages
 * through an AsyncIncrementalListComputer and merges adjacent events. Tests that launch collectors
 * run inside scoped, so the extra Job is cancelled when the test ends.
 */
package org.jetbrains.plugins.github

import com.intellij.collaboration.ui.codereview.diff.DiscussionsViewOption
import com.intellij.collaboration.util.AsyncIncrementalListComputer
import com.intellij.collaboration.util.ComputableSequence
import com.intellij.collaboration.util.ComputedResult
import com.intellij.collaboration.util.SequenceItem
import com.intellij.diff.util.Side
import com.intellij.openapi.project.Project
import git4idea.changes.GitBranchComparisonResult
import java.io.IOException
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.jetbrains.plugins.github.ai.GHPRAICommentViewModel
import org.jetbrains.plugins.github.ai.GHPRAIReviewExtension
import org.jetbrains.plugins.github.api.data.pullrequest.timeline.GHPRTimelineItem
import org.jetbrains.plugins.github.api.data.pullrequest.timeline.GHPRTimelineItem.Comment
import org.jetbrains.plugins.github.api.data.pullrequest.timeline.GHPRTimelineItem.Event
import org.jetbrains.plugins.github.pullrequest.data.GHPRDataProvider
import org.jetbrains.plugins.github.pullrequest.ui.comment.GHPRCompactReviewThreadViewModel
import org.jetbrains.plugins.github.pullrequest.ui.diff.GHPRDiffViewModelImpl
import org.jetbrains.plugins.github.pullrequest.ui.diff.GHPRReviewThreadDiffViewModel.MappingData
import org.jetbrains.plugins.github.pullrequest.ui.editor.MappedGHPRReviewEditorThreadViewModel
import org.jetbrains.plugins.github.pullrequest.ui.timeline.GHPRTimelineMergingModel
import org.jetbrains.plugins.github.pullrequest.ui.timeline.GHPRTimelineViewModelImpl

class GHPRReviewFeedsTest {
  /**
   * Only A.kt is listed as changed, yet thread t3 sits on B.kt, and next and previous navigation
   * still reach it.
   */
  private val comparison = GitBranchComparisonResult("base", "head", listOf("A.kt"))
  /**
   * Thread t1 is unresolved and t2 is resolved, both on A.kt; t3 is unresolved on B.kt.
   * UNRESOLVED_ONLY therefore hides only t2.
   */
  private val threads = MutableStateFlow(listOf(
    GHPRCompactReviewThreadViewModel("t1", isResolved = false, "A.kt", Side.RIGHT to 3),
    GHPRCompactReviewThreadViewModel("t2", isResolved = true, "A.kt", Side.LEFT to 7),
    GHPRCompactReviewThreadViewModel("t3", isResolved = false, "B.kt", Side.RIGHT to 1)))

  /**
   * With a null timeline the provider emits a null loader, which the timeline view model shows as
   * an empty, idle list.
   */
  private fun provider(timeline: AsyncIncrementalListComputer<GHPRTimelineItem>? = null) =
    GHPRDataProvider(flowOf(ComputedResult.loading(), ComputedResult.success(comparison)), threads, flowOf(timeline))

  /**
   * The child Job lets a test launch long-running collectors and count the children left over.
   * Cancelling it in finally stops them even when an assertion throws, so runBlocking can return.
   */
  private fun scoped(block: suspend (CoroutineScope) -> Unit) = runBlocking {
    val cs = CoroutineScope(coroutineContext + Job())
    try { block(cs) } finally { cs.cancel() }
  }

  @Test
  fun `diff review feeds`() = runBlocking {
    // The extension joins the change name and the head sha into the comment text, so the result
    // shows which file and comparison the diff model passed to it.
    GHPRAIReviewExtension.EP_NAME.registerExtension(object : GHPRAIReviewExtension {
      override fun provideCommentVms(project: Project, dataProvider: GHPRDataProvider, change: String, diffData: GitBranchComparisonResult) =
        flowOf(listOf(GHPRAICommentViewModel(Side.RIGHT to 2, "$change@${diffData.headSha}")))
    })
    val diffVm = GHPRDiffViewModelImpl(Project("p"), provider(), MutableStateFlow(DiscussionsViewOption.UNRESOLVED_ONLY))
    val fileVm = diffVm.getViewModelFor("A.kt").first()
    // Mapping visibility follows UNRESOLVED_ONLY: t1 stays visible and the resolved t2 is hidden.
    // Both keep their side and line.
    assertEquals(listOf(MappingData(true, Side.RIGHT to 3), MappingData(false, Side.LEFT to 7)), fileVm.threads.first().map { it.mapping.value })
    assertEquals(listOf(true, false), listOf("t1", "t2").map(diffVm::threadIsVisible))
    assertEquals(listOf(GHPRAICommentViewModel(Side.RIGHT to 2, "A.kt@head")), fileVm.aiComments.first())
    fileVm.requestNewComment(Side.RIGHT to 4).position.value = Side.RIGHT to 5
    assertEquals(listOf<Any?>(Side.RIGHT to 5), diffVm.getViewModelFor("A.kt").first().newCommentsWithPositions.first().map { it.position })
    // With t2 hidden, next from t1 skips to t3 and previous from t3 returns t1. Since t1 is first,
    // there is no previous.
    assertEquals("t3", diffVm.nextComment("t1"))
    assertEquals("t1", diffVm.previousComment("t3"))
    assertFalse(diffVm.canGotoPreviousComment("t1"))
    // The editor thread model passes its mapping's range, 9..11, through as the comment range.
    assertEquals(9..11, MappedGHPRReviewEditorThreadViewModel(flowOf(MappedGHPRReviewEditorThreadViewModel.MappingData(true, 11, 9..11))).commentRange.first())
  }

  @Test
  fun `thread visibility follows the discussions option, and collections leave no coroutine behind`() = scoped { cs ->
    val option = MutableStateFlow(DiscussionsViewOption.ALL)
    val diffVm = GHPRDiffViewModelImpl(Project("p"), provider(), option)
    // Under ALL the resolved t2 is visible, so previous from t3 stops on t2.
    assertEquals("t2", diffVm.previousComment("t3"))
    val fileVm = diffVm.getViewModelFor("A.kt").first()
    val shown = MutableStateFlow(emptyList<Boolean>())
    val threadsJob = cs.launch { fileVm.threads.collect { vms -> shown.value = vms.map { it.mapping.value.isVisible } } }
    // Repeated first() calls on threads must not leave collectors running; the child count below
    // checks this.
    repeat(3) { fileVm.threads.first() }
    shown.first { it == listOf(true, true) }
    option.value = DiscussionsViewOption.UNRESOLVED_ONLY
    shown.first { it == listOf(true, false) }
    threadsJob.cancelAndJoin()
    // Once the one launched job is joined, no other coroutine may remain under the scope's Job.
    assertEquals(0, cs.coroutineContext[Job]!!.children.count())
    option.value = DiscussionsViewOption.ALL
    assertFalse(diffVm.threadIsVisible("missing"))
    // DONT_SHOW hides every thread, so navigation finds nothing in either direction.
    option.value = DiscussionsViewOption.DONT_SHOW
    assertNull(diffVm.nextComment("t1"))
    assertFalse(diffVm.canGotoNextComment("t1"))
  }

  @Test
  fun `a file without new comments gives an empty array`() = runBlocking {
    // C.kt has no threads and no pending comments, so both lists come back empty.
    val fileVm = GHPRDiffViewModelImpl(Project("p"), provider(), MutableStateFlow(DiscussionsViewOption.ALL)).getViewModelFor("C.kt").first()
    assertEquals(0, fileVm.newCommentsWithPositions.first().size)
    assertEquals(0, fileVm.threads.first().size)
  }

  @Test
  fun `timeline merges events, drops repeated ids and reports loading`() = scoped { cs ->
    val pages = listOf(listOf(Event("e1", "ann", listOf("labeled")), Event("e2", "ann", listOf("closed"))),
                       listOf(Event("e2", "ann", listOf("closed")), Comment("c1", "bob", "hi"), Event("e3", "ann", listOf("reopened"))))
      .iterator()
    val computer = AsyncIncrementalListComputer(cs, ComputableSequence { if (pages.hasNext()) SequenceItem.Value(pages.next()) else null })
    val vm = GHPRTimelineViewModelImpl(provider(computer))
    // The lambda returns null once the pages run out, which ends the sequence. Waiting for
    // isLoading to fall ensures both pages were read.
    vm.isLoading.first { !it }
    assertEquals(listOf<GHPRTimelineItem>(Event("e1", "ann", listOf("labeled", "closed")), Comment("c1", "bob", "hi"), Event("e3", "ann", listOf("reopened"))),
                 vm.timelineItems.first())
    assertEquals("c1", vm.getItemID(Comment("c1", "bob", "hi")))
    // changes skips the leading loading result and yields the comparison.
    assertEquals(comparison, vm.changes.first())
  }

  @Test
  fun `timeline keeps what loaded before an error, and is empty without a loader`() = scoped { cs ->
    val pages = listOf<SequenceItem<List<GHPRTimelineItem>>>(SequenceItem.Value(listOf(Comment("c1", "bob", "hi"))), SequenceItem.Error(IOException("gone")))
      .iterator()
    // pages.next() yields a value and then an Error. The error fills loadingError, while the
    // comment loaded before it stays in the list.
    val vm = GHPRTimelineViewModelImpl(provider(AsyncIncrementalListComputer(cs, ComputableSequence { pages.next() })))
    assertEquals("gone", vm.loadingError.first { it != null }?.message)
    assertEquals(listOf<GHPRTimelineItem>(Comment("c1", "bob", "hi")), vm.timelineItems.first())
    // Without a loader the list is empty and isLoading is false from the start.
    val empty = GHPRTimelineViewModelImpl(provider(null))
    assertEquals(emptyList(), empty.timelineItems.first())
    assertFalse(empty.isLoading.first())
  }

  @Test
  fun `merging keeps events of different authors apart`() {
    // Events by different authors stay apart. An event in a later add call is merged into the last
    // item when it has the same author, so merging carries across add calls.
    val model = GHPRTimelineMergingModel()
    model.add(listOf(Event("e1", "ann", listOf("a")), Event("e2", "bob", listOf("b"))))
    model.add(listOf(Event("e3", "bob", listOf("c"))))
    assertEquals(listOf<GHPRTimelineItem>(Event("e1", "ann", listOf("a")), Event("e2", "bob", listOf("b", "c"))), model.itemsList)
    assertTrue(model.itemsList.all { it is Event })
  }
}
