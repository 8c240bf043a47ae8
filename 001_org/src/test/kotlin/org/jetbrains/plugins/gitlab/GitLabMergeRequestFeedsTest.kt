/*
 * Checks the GitLab merge request view models that turn details, diffs, draft notes and pipelines
 * into UI flows. Each view model is built from plain flows of fixture data, so assertions read
 * only the first value. The list and timeline tests also reach the local stub server through
 * GitLabApi. The shared details fixture is an opened, fast-forward-only request that should be
 * rebased and has a three-job pipeline. Copies of it change one field at a time to show which
 * condition turns a flag off.
 */
package org.jetbrains.plugins.gitlab

import com.intellij.collaboration.ui.codereview.details.data.CodeReviewCIJob
import com.intellij.collaboration.ui.codereview.details.data.CodeReviewCIJobState
import com.intellij.collaboration.ui.codereview.details.data.ReviewRole
import com.intellij.collaboration.ui.codereview.diff.DiscussionsViewOption
import com.intellij.collaboration.util.ComputedResult
import com.intellij.diff.util.Side
import com.intellij.openapi.project.Project
import git4idea.branch.GitBranchSyncStatus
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
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.jetbrains.plugins.gitlab.api.GitLabApi
import org.jetbrains.plugins.gitlab.api.dto.GitLabCiJobDTO
import org.jetbrains.plugins.gitlab.api.dto.GitLabPipelineDTO
import org.jetbrains.plugins.gitlab.api.dto.GitLabReviewerDTO
import org.jetbrains.plugins.gitlab.api.dto.GitLabUserDTO
import org.jetbrains.plugins.gitlab.mergerequest.data.GitLabMergeRequestDiscussion
import org.jetbrains.plugins.gitlab.mergerequest.data.GitLabMergeRequestDraftNote
import org.jetbrains.plugins.gitlab.mergerequest.data.GitLabMergeRequestFullDetails
import org.jetbrains.plugins.gitlab.mergerequest.data.GitLabMergeRequestFullDetails.Permissions
import org.jetbrains.plugins.gitlab.mergerequest.data.GitLabMergeRequestState
import org.jetbrains.plugins.gitlab.mergerequest.data.GitLabNotePosition
import org.jetbrains.plugins.gitlab.mergerequest.diff.GitLabMergeRequestDiffProcessorViewModelImpl
import org.jetbrains.plugins.gitlab.mergerequest.ui.details.GitLabMergeRequestDetailsViewModelImpl
import org.jetbrains.plugins.gitlab.mergerequest.ui.details.model.GitLabMergeRequestReviewFlowViewModelImpl
import org.jetbrains.plugins.gitlab.mergerequest.ui.details.model.GitLabMergeRequestStatusViewModelImpl
import org.jetbrains.plugins.gitlab.mergerequest.ui.diff.GitLabMergeRequestDiffDraftNoteViewModel
import org.jetbrains.plugins.gitlab.mergerequest.ui.editor.GitLabMergeRequestEditorReviewViewModel
import org.jetbrains.plugins.gitlab.mergerequest.ui.list.GitLabMergeRequestsListViewModelImpl
import org.jetbrains.plugins.gitlab.mergerequest.ui.timeline.GitLabMergeRequestTimelineViewModelImpl
import org.jetbrains.plugins.gitlab.ui.GitLabMarkdownToHtmlConverter

class GitLabMergeRequestFeedsTest {
  /**
   * The current user in most tests and the author of the fixture request.
   */
  private val ann = GitLabUserDTO("ann")
  /**
   * Permissions leave canApprove null, yet the review flow still allows a reviewer to approve. In
   * the pipeline, the job with a null status is dropped from the CI list, and the status SUCCESS
   * in capitals still maps.
   */
  private val details = GitLabMergeRequestFullDetails(
    "1", "Fix *it*", "See #4 and **this**", GitLabMergeRequestState.OPENED, ann, listOf(GitLabReviewerDTO("bob")),
    Permissions(canMerge = true, canApprove = null, updateMergeRequest = true), ffOnlyMerge = true, shouldBeRebased = true,
    onlyAllowMergeIfAllDiscussionsAreResolved = false, GitLabMergeRequestFullDetails.DiffRefs("b45e", "h3ad"),
    GitLabPipelineDTO(listOf(GitLabCiJobDTO("build", "failed", false, "/j/1"), GitLabCiJobDTO("test", "SUCCESS", true, null),
                             GitLabCiJobDTO("wait", null, false, null))))
  /**
   * The comparison's base and head match the fixture's diff refs.
   */
  private val comparison = GitBranchComparisonResult("b45e", "h3ad", listOf("A.kt", "B.kt"))

  @Test
  fun `details, review flow and CI status`() = runBlocking {
    val flow = flowOf(details)
    val vm = GitLabMergeRequestDetailsViewModelImpl(Project("g/p"), flow, flowOf(ComputedResult.success(comparison)), GitLabMarkdownToHtmlConverter())
    // Markdown in the description becomes HTML, and the reference #4 becomes a link that includes
    // the path given to Project.
    assertEquals("<p>See <a href=\"issue:g/p#4\">#4</a> and <strong>this</strong></p>", vm.descriptionHtml.first())
    assertEquals("b45e", vm.baseSha.first())
    // Clearing any one of the opened state, ffOnlyMerge or shouldBeRebased turns this false, as
    // the loop in the next test shows.
    assertTrue(vm.canMerge.first())
    assertFalse(vm.onlyAllowMergeIfAllDiscussionsAreResolved.first())
    assertEquals(listOf("A.kt", "B.kt"), vm.changeList.first()?.files)
    // The current user is listed as a reviewer, so the role is REVIEWER. Approval is allowed even
    // though the permission is null.
    val reviewFlow = GitLabMergeRequestReviewFlowViewModelImpl(flow, ann, GitLabUserDTO("bob"))
    assertEquals(ReviewRole.REVIEWER, reviewFlow.role.first())
    assertTrue(reviewFlow.canApprove.first())
    assertTrue(reviewFlow.canUpdate.first())
    // Each job's third value is the inverse of the DTO's boolean: false becomes true for build and
    // true becomes false for test. The job with no status is left out.
    assertEquals(listOf(CodeReviewCIJob("build", CodeReviewCIJobState.FAILED, true, "/j/1"), CodeReviewCIJob("test", CodeReviewCIJobState.SUCCESS, false, null)),
                 GitLabMergeRequestStatusViewModelImpl(flow).ciJobs.first())
  }

  @Test
  fun `role, merge and approval rules`() = runBlocking {
    // A user who is both author and reviewer gets AUTHOR, so authorship wins.
    val asAuthor = GitLabMergeRequestReviewFlowViewModelImpl(flowOf(details.copy(reviewers = listOf(GitLabReviewerDTO("ann")))), ann, ann)
    assertEquals(ReviewRole.AUTHOR, asAuthor.role.first())
    // A user who is neither author nor reviewer is a GUEST, and an explicit false permission
    // denies approval.
    val asGuest = GitLabMergeRequestReviewFlowViewModelImpl(flowOf(details.copy(userPermissions = Permissions(true, false, false))), ann, GitLabUserDTO("eve"))
    assertEquals(ReviewRole.GUEST, asGuest.role.first())
    assertFalse(asGuest.canApprove.first())
    // Each copy breaks one condition: merged state, no ff-only merge, or no rebase needed. Each
    // makes canMerge false even with a loading changes result.
    for (other in listOf(details.copy(state = GitLabMergeRequestState.MERGED), details.copy(ffOnlyMerge = false), details.copy(shouldBeRebased = false))) {
      assertFalse(GitLabMergeRequestDetailsViewModelImpl(Project("p"), flowOf(other), flowOf(ComputedResult.loading()), GitLabMarkdownToHtmlConverter()).canMerge.first())
    }
    // Without diff refs the base sha is null, and a failed changes result gives a null change
    // list.
    val noChanges = GitLabMergeRequestDetailsViewModelImpl(Project("p"), flowOf(details.copy(diffRefs = null, headPipeline = null)),
                                                          flowOf(ComputedResult.failure(IOException())), GitLabMarkdownToHtmlConverter())
    assertNull(noChanges.baseSha.first())
    assertNull(noChanges.changeList.first())
    assertEquals(emptyList(), GitLabMergeRequestStatusViewModelImpl(flowOf(details.copy(headPipeline = null))).ciJobs.first())
  }

  @Test
  fun `draft notes in the diff and the editor review`() = runBlocking {
    val notes = listOf(GitLabMergeRequestDraftNote("d1", "new side", GitLabNotePosition("A.kt", 3, 4)),
                       GitLabMergeRequestDraftNote("d2", "old side", GitLabNotePosition("B.kt", 9, null)),
                       GitLabMergeRequestDraftNote("d3", "elsewhere", GitLabNotePosition("C.kt", null, 1)))
    val option = MutableStateFlow(DiscussionsViewOption.ALL)
    val vm = GitLabMergeRequestDiffProcessorViewModelImpl(flowOf(ComputedResult.success(comparison)), flowOf(Result.success(notes)), option)
    // Selecting A.kt and B.kt gives inlays for d1 and d2; d3 on C.kt gets none.
    vm.selectedChanges.value = listOf("A.kt", "B.kt")
    assertEquals(comparison, vm.changes.first())
    assertEquals(listOf(Side.RIGHT to 4, Side.LEFT to 9, null), vm.draftDiscussions.first().map { it.location.first() })
    assertEquals(listOf("d1", "d2"), vm.inlays.first().map { (it as GitLabMergeRequestDiffDraftNoteViewModel).note.id })
    // notePositions keeps all three positions, including the one with no location.
    assertEquals(notes.map { it.position }.toSet(), vm.notePositions.first())
    // DONT_SHOW empties the inlays, though the notes and their positions remain.
    option.value = DiscussionsViewOption.DONT_SHOW
    assertEquals(emptyList(), vm.inlays.first())

    val editor = GitLabMergeRequestEditorReviewViewModel(flowOf(DiscussionsViewOption.UNRESOLVED_ONLY),
                                                         flowOf(ComputedResult.success(GitBranchSyncStatus(incoming = false, outgoing = true))), flowOf(arrayOf(4, 4, 9)))
    assertTrue(editor.shouldShowReview.first())
    assertEquals(setOf(4, 9), editor.reviewedLines.first())
  }

  @Test
  fun `review hides when the branch lags or discussions are off, and failed drafts are none`() = runBlocking {
    // Builds the editor model from one option and one sync status. A null status and an empty line
    // array are accepted.
    fun shows(option: DiscussionsViewOption, status: ComputedResult<GitBranchSyncStatus>?) =
      GitLabMergeRequestEditorReviewViewModel(flowOf(option), flowOf(status), flowOf(emptyArray())).shouldShowReview
    // Incoming commits, where the local branch lags, hide the review even under ALL.
    assertFalse(shows(DiscussionsViewOption.ALL, ComputedResult.success(GitBranchSyncStatus(incoming = true, outgoing = false))).first())
    assertFalse(shows(DiscussionsViewOption.DONT_SHOW, null).first())
    // A status that is still loading does not hide the review.
    assertTrue(shows(DiscussionsViewOption.ALL, ComputedResult.loading()).first())
    // A failed drafts result counts as no drafts, so inlays and positions are empty. changes still
    // waits past the loading result to the comparison.
    val failed = GitLabMergeRequestDiffProcessorViewModelImpl(flowOf(ComputedResult.loading(), ComputedResult.success(comparison)),
                                                              flowOf(Result.failure(IOException())), MutableStateFlow(DiscussionsViewOption.ALL))
    assertEquals(emptyList(), failed.inlays.first())
    assertEquals(emptySet(), failed.notePositions.first())
    assertEquals(comparison, failed.changes.first())
  }

  @Test
  fun `merge request list and timeline`() = runBlocking {
    // The child Job ties the list model's coroutines to this test and is cancelled after the
    // server closes, so runBlocking can finish.
    val cs = CoroutineScope(coroutineContext + Job())
    gitLabTestServer().use { server ->
      val api = GitLabApi(server.uri, "t-ann")
      // pageSize = 1 makes the list fetch one request per page. The default state filter shows
      // only the opened requests, One and Three.
      val list = GitLabMergeRequestsListViewModelImpl(cs, api, "g/p1", pageSize = 1)
      list.isLoading.first { !it }
      assertEquals(listOf("One", "Three"), list.mergeRequests.first().map { it.title })
      // A null filter drops the state condition, so the merged Two appears. first waits for all
      // three, since pages arrive one at a time.
      list.stateFilter.value = null
      assertEquals(listOf("One", "Two", "Three"), list.mergeRequests.first { it.size == 3 }.map { it.title })
      assertNull(list.error.first())

      val discussions = listOf(GitLabMergeRequestDiscussion("n1", "ok", true, null))
      // pageSize = 2 splits the three state events over two requests, and ids 5, 6 and 7 still
      // arrive in order.
      val timeline = GitLabMergeRequestTimelineViewModelImpl(api, "1", flowOf(details), flowOf(Result.success(discussions)), GitLabMarkdownToHtmlConverter(), pageSize = 2)
      // The title is rendered as Markdown, while the description comes through as raw text.
      assertEquals("<p>Fix <em>it</em></p>", timeline.titleHtml.first())
      assertEquals("See #4 and **this**", timeline.description.first())
      assertEquals(discussions, timeline.discussions.first())
      assertEquals(listOf(5L, 6L, 7L), timeline.stateEvents.first().getOrThrow().map { it.id })
      // With a rejected token and failed discussions, discussions fall back to an empty list.
      // stateEvents holds the 401 failure as a Result instead of throwing.
      val failed = GitLabMergeRequestTimelineViewModelImpl(GitLabApi(server.uri, "wrong"), "1", flowOf(details), flowOf(Result.failure(IOException())),
                                                           GitLabMarkdownToHtmlConverter())
      assertEquals(emptyList(), failed.discussions.first())
      assertTrue("401" in failed.stateEvents.first().exceptionOrNull()!!.message!!)
    }
    cs.cancel()
  }

  @Test
  fun `a list that cannot load shows the error`() = runBlocking {
    val cs = CoroutineScope(coroutineContext + Job())
    gitLabTestServer().use { server ->
      val list = GitLabMergeRequestsListViewModelImpl(cs, GitLabApi(server.uri, "wrong"), "g/p1")
      // A refused token reaches the list as an error, leaves it empty and ends loading.
      assertTrue("401" in list.error.first { it != null }!!.message!!)
      assertEquals(emptyList(), list.mergeRequests.first())
      assertFalse(list.isLoading.first())
    }
    cs.cancel()
  }
}
