/*
 * Reads one JSON data file and uses it twice: its whole text becomes the content of the local
 * GitLab server, and its parsed tree supplies the users, the merge request details, the changes,
 * the draft notes and the discussions. Those values are wrapped as one-value flows and passed
 * straight into the view models. Everything runs inside runBlocking. The view models that load in
 * the background share the scope cs, which is cancelled after the server block closes. The
 * sections build on each other in order: the GitLab timeline's state events and the file's
 * discussions are reshaped into GitHub timeline items and review threads for the GitHub section.
 * The helpers at the end read absent JSON arrays as empty lists and find Swing components anywhere
 * in a panel's subtree.
 */
package examples

import com.fasterxml.jackson.databind.JsonNode
import com.intellij.collaboration.ui.codereview.diff.DiscussionsViewOption
import com.intellij.collaboration.util.AsyncIncrementalListComputer
import com.intellij.collaboration.util.ComputableSequence
import com.intellij.collaboration.util.ComputedResult
import com.intellij.collaboration.util.SequenceItem
import com.intellij.diff.util.Side
import com.intellij.openapi.project.Project
import git4idea.branch.GitBranchSyncStatus
import git4idea.changes.GitBranchComparisonResult
import java.io.File
import java.net.URLEncoder
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JPasswordField
import javax.swing.JTextField
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.jetbrains.plugins.github.ai.GHPRAICommentViewModel
import org.jetbrains.plugins.github.ai.GHPRAIReviewExtension
import org.jetbrains.plugins.github.api.data.pullrequest.timeline.GHPRTimelineItem
import org.jetbrains.plugins.github.pullrequest.data.GHPRDataProvider
import org.jetbrains.plugins.github.pullrequest.ui.comment.GHPRCompactReviewThreadViewModel
import org.jetbrains.plugins.github.pullrequest.ui.diff.GHPRDiffViewModelImpl
import org.jetbrains.plugins.github.pullrequest.ui.diff.combineArray
import org.jetbrains.plugins.github.pullrequest.ui.editor.MappedGHPRReviewEditorThreadViewModel
import org.jetbrains.plugins.github.pullrequest.ui.timeline.GHPRTimelineViewModelImpl
import org.jetbrains.plugins.gitlab.api.GitLabApi
import org.jetbrains.plugins.gitlab.api.dto.GitLabUserDTO
import org.jetbrains.plugins.gitlab.api.request.loadCloneableProjects
import org.jetbrains.plugins.gitlab.api.request.loadMemberNamespaces
import org.jetbrains.plugins.gitlab.mergerequest.api.request.loadMergeRequestShortList
import org.jetbrains.plugins.gitlab.mergerequest.api.request.loadMergeRequestStateEvents
import org.jetbrains.plugins.gitlab.mergerequest.data.GitLabMergeRequestDiscussion
import org.jetbrains.plugins.gitlab.mergerequest.data.GitLabMergeRequestDraftNote
import org.jetbrains.plugins.gitlab.mergerequest.data.GitLabMergeRequestFullDetails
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
import org.jetbrains.plugins.gitlab.ui.clone.GitLabCloneListItem
import org.jetbrains.plugins.gitlab.ui.clone.GitLabCloneLoginComponentFactory
import org.jetbrains.plugins.gitlab.ui.clone.model.GitLabCloneViewModelImpl
import stubs.gitlab.GitLabServer

/**
 * GitHub and GitLab review: starts the local GitLab server with the data file given as the
 * first argument, runs the API through the flows (pages of the size given as the optional second
 * argument), then feeds the file's merge request (`review`) through the GitLab and GitHub view models
 * and prints what each gives.
 */
fun main(args: Array<String>) = runBlocking {
  // The first argument is required; without it the index throws before the server starts.
  val text = File(args[0]).readText()
  // A second argument that is not a number throws NumberFormatException; when it is absent, every
  // paged call and view model uses 20.
  val pageSize = args.getOrNull(1)?.toInt() ?: 20
  val data = GitLabApi.mapper.readTree(text)
  // review must be present in the file, because the later review[...] lookups would throw on null.
  val review = data["review"]
  // Adding a fresh Job replaces runBlocking's job, so work launched in cs is not a child of
  // runBlocking and is stopped only by the explicit cancel at the end.
  val cs = CoroutineScope(coroutineContext + Job())
  // use closes the server when the block ends, whether it completes or throws.
  GitLabServer(text).use { server ->
    val users = data["users"].associate { it["username"].asText() to it["token"].asText() }
    val currentUser = review["currentUser"].asText()
    // getValue throws NoSuchElementException when the current user has no entry, so the data file
    // must list that user with a token.
    val api = GitLabApi(server.uri, users.getValue(currentUser))
    val projectId = review["project"].asText()
    // The project id is URL-encoded so that a path keeps its slashes as %2F inside one segment;
    // for example group/app gives projects/group%2Fapp/merge_requests.
    val mrPath = "projects/${URLEncoder.encode(projectId, Charsets.UTF_8)}/merge_requests"

    println("J37 GitLab API at ${server.uri} as $currentUser")
    // Each collect prints one line per emitted page, so the number of lines shows how pageSize
    // split the results.
    api.graphQL.loadCloneableProjects(pageSize).collect { page -> println("  projects page: ${page.map { it.fullPath }}") }
    api.graphQL.loadMemberNamespaces(pageSize).collect { page -> println("  namespaces page: ${page.map { it.group.fullPath }}") }
    // Fetches merge requests of every state in one request of up to 100, independent of pageSize.
    val mergeRequests = api.rest.loadMergeRequestShortList(api.rest.request("$mrPath?state=all&per_page=100")).body()
    for (mr in mergeRequests) {
      println("  MR !${mr.iid} [${mr.state}] ${mr.title} by ${mr.author.username} ${mr.sourceBranch}->${mr.targetBranch}")
      // Only the first page of state events is read; the X-Next-Page header shows whether more
      // exist and prints as an empty string when absent.
      val events = api.rest.loadMergeRequestStateEvents(api.rest.request("$mrPath/${mr.iid}/resource_state_events?per_page=$pageSize"))
      println("    state events, first page: ${events.body().map { "${it.user?.username} ${it.state} ${it.createdAt}" }}, " +
              "next page: ${events.headers().firstValue("X-Next-Page").orElse("")}")
    }

    // The details node becomes the typed DTO; a missing diffRefs still yields a comparison below,
    // through the safe calls and orEmpty, rather than failing.
    val details = GitLabApi.mapper.treeToValue(review["details"], GitLabMergeRequestFullDetails::class.java)
    val detailsFlow = flowOf(details)
    val changes = review["changes"].items().map { it.asText() }
    // The comparison is built from the data file's list of changed paths rather than from a
    // repository, and it is reused by both the GitLab and the GitHub diff view models.
    val comparison = GitBranchComparisonResult(details.diffRefs?.baseSha.orEmpty(), details.diffRefs?.headSha.orEmpty(), changes)
    // Wrapped as a success, so the view models get a finished result rather than a loading or
    // failed one.
    val changesResult = flowOf(ComputedResult.success(comparison))
    val project = Project(projectId)
    val converter = GitLabMarkdownToHtmlConverter()

    println("J38 details of !${details.iid}")
    val detailsVm = GitLabMergeRequestDetailsViewModelImpl(project, detailsFlow, changesResult, converter)
    // Each value is read with first(), which suspends until the flow emits and then stops
    // collecting.
    println("  description: ${detailsVm.descriptionHtml.first()}")
    // changeList may emit null, in which case the files print as null.
    println("  base sha: ${detailsVm.baseSha.first()}, can merge: ${detailsVm.canMerge.first()}, " +
            "only when resolved: ${detailsVm.onlyAllowMergeIfAllDiscussionsAreResolved.first()}, changes: ${detailsVm.changeList.first()?.files}")
    // The viewer is built from the username alone, while the author comes from the details.
    val reviewFlowVm = GitLabMergeRequestReviewFlowViewModelImpl(detailsFlow, details.author, GitLabUserDTO(currentUser))
    println("  role: ${reviewFlowVm.role.first()}, can approve: ${reviewFlowVm.canApprove.first()}, can update: ${reviewFlowVm.canUpdate.first()}")
    println("  CI jobs: ${GitLabMergeRequestStatusViewModelImpl(detailsFlow).ciJobs.first()}")

    println("J39 diff and editor")
    val draftNotes = review["draftNotes"].items().map { GitLabApi.mapper.treeToValue(it, GitLabMergeRequestDraftNote::class.java) }
    val diffVm = GitLabMergeRequestDiffProcessorViewModelImpl(changesResult, flowOf(Result.success(draftNotes)), MutableStateFlow(DiscussionsViewOption.ALL))
    // selectedChanges is set to every change before the reads below, so the values that depend on
    // the selection cover all files.
    diffVm.selectedChanges.value = comparison.changes
    println("  changes: ${diffVm.changes.first().changes}")
    println("  draft notes: ${diffVm.draftDiscussions.first().map { "${it.note.id}@${it.location.first()}" }}")
    // Inlays that are not draft-note view models print as null, because the safe cast fails for
    // them.
    println("  inlays in the selected changes: ${diffVm.inlays.first().map { (it as? GitLabMergeRequestDiffDraftNoteViewModel)?.note?.body }}")
    println("  note positions: ${diffVm.notePositions.first()}")
    // A missing changedLines node gives an empty array through items().
    val changedLines = review["changedLines"].items().map { it.asInt() }.toTypedArray()
    // The same changed lines are shown under two sync states, outgoing only and then incoming
    // only, so only the sync state differs between the two printed lines.
    for (status in listOf(GitBranchSyncStatus(incoming = false, outgoing = true), GitBranchSyncStatus(incoming = true, outgoing = false))) {
      val editorVm = GitLabMergeRequestEditorReviewViewModel(flowOf(DiscussionsViewOption.ALL), flowOf(ComputedResult.success(status)), flowOf(changedLines))
      println("  editor with $status: show review ${editorVm.shouldShowReview.first()}, reviewed lines ${editorVm.reviewedLines.first()}")
    }

    println("J40 list, timeline and util feeds")
    // The list view model loads in cs in the background, so each filter change below is followed
    // by waiting for the load to start and then to finish.
    val listVm = GitLabMergeRequestsListViewModelImpl(cs, api, projectId, pageSize)
    // null stands for no state filter and prints as all.
    for (state in listOf("opened", null)) {
      listVm.stateFilter.value = state
      // Waiting for true first matters: if isLoading still held false from before the change,
      // waiting only for false would return at once and read the old list.
      listVm.isLoading.first { it }
      listVm.isLoading.first { !it }
      println("  ${state ?: "all"} MRs: ${listVm.mergeRequests.first().map { "!${it.iid} ${it.title}" }}, error: ${listVm.error.first()}")
    }
    val discussions = review["discussions"].items().map { GitLabApi.mapper.treeToValue(it, GitLabMergeRequestDiscussion::class.java) }
    // Discussions come from the file, while the state events read below are not passed in here and
    // so come through the api and projectId.
    val timelineVm = GitLabMergeRequestTimelineViewModelImpl(api, projectId, detailsFlow, flowOf(Result.success(discussions)), converter, pageSize)
    // Only the first line of the description is printed.
    println("  title: ${timelineVm.titleHtml.first()}, description: ${timelineVm.description.first().lines().first()}...")
    println("  discussions: ${timelineVm.discussions.first().map { it.body }}")
    // stateEvents is a Result, so the printed list and the error message are never both non-null.
    val stateEvents = timelineVm.stateEvents.first()
    println("  state events (${stateEvents.getOrNull()?.size} in all): ${stateEvents.getOrNull()?.map { "${it.user?.username} ${it.state}" }}, " +
            "error: ${stateEvents.exceptionOrNull()?.message}")

    println("J41 clone dialog")
    val cloneVm = GitLabCloneViewModelImpl(cs)
    val loginPanel = GitLabCloneLoginComponentFactory.createTokenLoginComponent(cs, cloneVm, server.uri)
    // Every user logs in once, then the first user logs in a second time, so the printed accounts
    // show what a repeated login does; an empty users map throws NoSuchElementException here.
    for ((user, token) in users.toList() + users.toList().first()) {
      // single() requires exactly one password field and exactly one button in the panel's
      // subtree; any other count throws.
      loginPanel.all<JPasswordField>().single().text = token
      loginPanel.all<JButton>().single().doClick()
      // Waits until this user's account is listed before the next login, so logins do not overlap;
      // for the repeated first login the condition already holds, and it returns at once.
      cloneVm.accounts.first { accounts -> accounts.any { it.name == user } }
    }
    println("  login fields: ${loginPanel.all<JTextField>().map { it.javaClass.simpleName }}")
    println("  accounts (the first logged in twice): ${cloneVm.accounts.first()}, loading: ${cloneVm.isLoading.first()}")
    // Items are read only after loading ends, so they cover every logged-in account.
    cloneVm.isLoading.first { !it }
    // Items are grouped by account name; items that are not repositories print as themselves.
    cloneVm.items.first().groupBy { it.account.name }.forEach { (name, items) ->
      println("  $name: ${items.size} items: ${items.map { (it as? GitLabCloneListItem.Repository)?.project?.fullPath ?: it }}")
    }

    println("J35 GitHub review feeds on the same merge request")
    // A note on a new line maps to the right side at that line, otherwise to the left side at the
    // old line, falling back to 0; newLine 12 gives (RIGHT, 12), and newLine null with oldLine 7
    // gives (LEFT, 7).
    fun location(position: GitLabNotePosition) = position.newLine?.let { Side.RIGHT to it } ?: (Side.LEFT to (position.oldLine ?: 0))
    // Only discussions with a position become threads; mapNotNull drops the rest. threads.value is
    // read again further down.
    val threads = MutableStateFlow(discussions.mapNotNull { discussion ->
      discussion.position?.let { GHPRCompactReviewThreadViewModel(discussion.id, discussion.resolved, it.filePath, location(it)) }
    })
    // Events come first and comments second, in the file's order. A failed state-events result
    // contributes no events, and a comment without an author is attributed to the current user.
    val timelineItems = stateEvents.getOrDefault(emptyList()).map { GHPRTimelineItem.Event("event-${it.id}", it.user?.username.orEmpty(), listOf(it.state)) } +
                        review["discussions"].items().map { GHPRTimelineItem.Comment(it["id"].asText(), it["author"]?.asText() ?: currentUser, it["body"].asText()) }
    // The items are split into pages of pageSize; 45 items with pageSize 20 give pages of 20, 20
    // and 5. The iterator is shared state, so each page is handed out once.
    val pages = timelineItems.chunked(pageSize).iterator()
    // Each request for the next item takes one page; null marks the end once the pages are used
    // up.
    val timelineLoader = AsyncIncrementalListComputer(cs, ComputableSequence { if (pages.hasNext()) SequenceItem.Value(pages.next()) else null })
    val dataProvider = GHPRDataProvider(changesResult, threads, flowOf(timelineLoader))
    // The registered extension returns one comment per change at (RIGHT, 1), naming the change and
    // the comparison's base sha.
    GHPRAIReviewExtension.EP_NAME.registerExtension(object : GHPRAIReviewExtension {
      override fun provideCommentVms(project: Project, dataProvider: GHPRDataProvider, change: String, diffData: GitBranchComparisonResult) =
        flowOf(listOf(GHPRAICommentViewModel(Side.RIGHT to 1, "AI: $change changes from ${diffData.baseSha}")))
    })
    // Unlike the GitLab diff above, which uses ALL, this diff view model is built with the
    // unresolved-only option.
    val ghDiffVm = GHPRDiffViewModelImpl(project, dataProvider, MutableStateFlow(DiscussionsViewOption.UNRESOLVED_ONLY))
    for (change in changes) {
      val fileVm = ghDiffVm.getViewModelFor(change).first()
      println("  threads of $change (unresolved only): ${fileVm.threads.first().map { "${it.sharedVm.id} ${it.mapping.value}" }}")
      println("    AI comments: ${fileVm.aiComments.first()}")
      // Requests a new comment at each of this file's draft notes, using the same side mapping as
      // the threads, then fetches the file's view model again to read the pending comments.
      draftNotes.mapNotNull { it.position }.filter { it.filePath == change }.forEach { fileVm.requestNewComment(location(it)) }
      println("    new comments at the draft notes: ${ghDiffVm.getViewModelFor(change).first().newCommentsWithPositions.first().map { it.position }}")
    }
    for (thread in threads.value) {
      val line = thread.location.second
      println("  ${thread.id}: next ${ghDiffVm.nextComment(thread.id)} (can go: ${ghDiffVm.canGotoNextComment(thread.id)}), " +
              "previous ${ghDiffVm.previousComment(thread.id)} (can go: ${ghDiffVm.canGotoPreviousComment(thread.id)}), " +
              "comment range ${MappedGHPRReviewEditorThreadViewModel(flowOf(MappedGHPRReviewEditorThreadViewModel.MappingData(ghDiffVm.threadIsVisible(thread.id), line, line..line))).commentRange.first()}")
    }
    // Skipped when there are no threads, since there would be nothing to combine.
    if (threads.value.isNotEmpty())
      println("  side positions of the threads: ${combineArray(*threads.value.map { flowOf(it.location) }.toTypedArray()).first().toList()}")

    println("J36 GitHub timeline feeds")
    val ghTimelineVm = GHPRTimelineViewModelImpl(dataProvider)
    // The timeline items come from the paged loader built above, so they are read only once
    // loading has ended.
    ghTimelineVm.isLoading.first { !it }
    ghTimelineVm.timelineItems.first().forEach { println("  ${ghTimelineVm.getItemID(it)}: $it") }
    println("  error: ${ghTimelineVm.loadingError.first()}, changes: ${ghTimelineVm.changes.first().changes}")
  }
  // Stops the background work left in cs, which is not part of runBlocking's job.
  cs.cancel()
}

/**
 * A missing node gives an empty list; an array gives its elements, and an object gives its field
 * values.
 */
private fun JsonNode?.items(): List<JsonNode> = this?.toList().orEmpty()
/**
 * Depth-first, each component before its children; only JComponent children are followed, so other
 * AWT containers and their subtrees are skipped.
 */
private fun JComponent.descendants(): List<JComponent> = components.filterIsInstance<JComponent>().flatMap { listOf(it) + it.descendants() }
/**
 * Keeps the descendants of the reified type, for example every JPasswordField below the panel.
 */
private inline fun <reified T : JComponent> JComponent.all(): List<T> = descendants().filterIsInstance<T>()
