/*
 * Lists a project's merge requests for the current state filter, one page at a time. Each value of
 * stateFilter goes through GitLabMergeRequestsListViewModelImplRequestsFlow, which calls
 * requestMergeRequests and gets a fresh page sequence. transformLatest hands that sequence to an
 * AsyncIncrementalListComputer in a child scope and cancels the previous one when the filter
 * changes, so pages loaded for an old filter never reach the state. stateIn shares one state in
 * cs. mergeRequests, isLoading and error each read that shared state through their own mapping
 * flow.
 */
package org.jetbrains.plugins.gitlab.mergerequest.ui.list

import com.intellij.collaboration.util.AsyncIncrementalListComputer
import com.intellij.collaboration.util.ComputableSequence
import com.intellij.collaboration.util.IncrementallyComputedValue
import com.intellij.collaboration.util.SequenceItem
import java.io.IOException
import java.net.URLEncoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import org.jetbrains.plugins.gitlab.api.GitLabApi
import org.jetbrains.plugins.gitlab.mergerequest.api.request.loadMergeRequestShortList
import org.jetbrains.plugins.gitlab.mergerequest.data.GitLabMergeRequestDetails

/** The merge requests of a project (id or full path), loaded page by page for the chosen state. */
class GitLabMergeRequestsListViewModelImpl(cs: CoroutineScope, private val api: GitLabApi, private val projectId: String,
                                           private val pageSize: Int = 20) {
  /** opened, closed, merged, or null for all. */
  val stateFilter = MutableStateFlow<String?>("opened")

  private val listState: StateFlow<IncrementallyComputedValue<List<GitLabMergeRequestDetails>>> =
    GitLabMergeRequestsListViewModelImplRequestsFlow(stateFilter, this)
      .transformLatest { pages -> coroutineScope { emitAll(AsyncIncrementalListComputer(this, pages).state) } }
      .stateIn(cs, SharingStarted.Eagerly, IncrementallyComputedValue(null, true, null))

  val mergeRequests: Flow<List<GitLabMergeRequestDetails>> = GitLabMergeRequestsListViewModelImplMergeRequestsFlow(listState)
  val isLoading: Flow<Boolean> = GitLabMergeRequestsListViewModelImplIsLoadingFlow(listState)
  val error: Flow<Exception?> = flow { listState.collect(GitLabMergeRequestsListViewModelImplErrorCollector(this)) }

  /**
   * The sequence keeps the next page number in the captured page variable, so each call of the
   * computation advances it. With pageSize 20 and 45 merge requests, page 1 gets header "2" and
   * page 2 gets "3". Page 3 gets an empty header, so page becomes null and the next call returns
   * null, which ends the sequence. A null state queries "all".
   */
  internal fun requestMergeRequests(state: String?): ComputableSequence<SequenceItem<List<GitLabMergeRequestDetails>>> {
    var page: Int? = 1
    return ComputableSequence {
      val current = page ?: return@ComputableSequence null
      try {
        // Encoding keeps a full path such as "group/project" as one path segment
        // ("group%2Fproject").
        val path = "projects/${URLEncoder.encode(projectId, Charsets.UTF_8)}/merge_requests?state=${state ?: "all"}&page=$current&per_page=$pageSize"
        val response = api.rest.loadMergeRequestShortList(api.rest.request(path))
        page = response.headers().firstValue("X-Next-Page").orElse("").toIntOrNull()
        SequenceItem.Value(response.body().map { GitLabMergeRequestDetails(it.iid.toString(), it.title, it.state, it.author.username, it.webUrl) })
      }
      catch (e: IOException) {
        // Clearing page makes the call after an error end the sequence instead of retrying;
        // exceptions other than IOException are not caught and propagate.
        page = null
        SequenceItem.Error(e)
      }
    }
  }
}
