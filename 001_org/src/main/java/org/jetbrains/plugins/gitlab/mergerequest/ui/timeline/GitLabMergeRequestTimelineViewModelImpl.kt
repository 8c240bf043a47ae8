/*
 * Builds the flows that a merge request's timeline reads. The title goes from details through
 * MergeRequestTitleFlow and HtmlTitleFlow with the Markdown converter, and the description goes
 * through DescriptionFlow. Discussions come from DiscussionsToCollectionFlow over the discussions
 * result. stateEvents reloads every page of state events from the REST API for each details value
 * and emits them as one Result.
 */
package org.jetbrains.plugins.gitlab.mergerequest.ui.timeline

import java.io.IOException
import java.net.URLEncoder
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.jetbrains.plugins.gitlab.api.GitLabApi
import org.jetbrains.plugins.gitlab.api.dto.GitLabResourceStateEventDTO
import org.jetbrains.plugins.gitlab.mergerequest.api.request.loadMergeRequestStateEvents
import org.jetbrains.plugins.gitlab.mergerequest.data.GitLabMergeRequestDiscussion
import org.jetbrains.plugins.gitlab.mergerequest.data.GitLabMergeRequestFullDetails
import org.jetbrains.plugins.gitlab.mergerequest.util.DiscussionsToCollectionFlow
import org.jetbrains.plugins.gitlab.ui.GitLabMarkdownToHtmlConverter

/** The timeline of a merge request: its title and description, the changes of its state and its discussions. */
class GitLabMergeRequestTimelineViewModelImpl(
  api: GitLabApi,
  projectId: String,
  details: Flow<GitLabMergeRequestFullDetails>,
  discussionsResult: Flow<Result<Collection<GitLabMergeRequestDiscussion>>>,
  htmlConverter: GitLabMarkdownToHtmlConverter,
  pageSize: Int = 20,
) {
  val titleHtml: Flow<String> = HtmlTitleFlow(MergeRequestTitleFlow(details), htmlConverter)
  val description: Flow<String> = DescriptionFlow(details)
  val discussions: Flow<Collection<GitLabMergeRequestDiscussion>> = DiscussionsToCollectionFlow(discussionsResult)

  /** The changes of the merge request's state, from all their pages, or the error that stopped the loading. */
  val stateEvents: Flow<Result<List<GitLabResourceStateEventDTO>>> = flow {
    // Each details value starts a full reload; the next value is handled only after this reload's
    // emit returns.
    details.collect { mr ->
      val path = "projects/${URLEncoder.encode(projectId, Charsets.UTF_8)}/merge_requests/${mr.iid}/resource_state_events"
      // The list is new for every details value, so pages from an earlier value never mix in.
      val events = mutableListOf<GitLabResourceStateEventDTO>()
      var page: Int? = 1
      emit(try {
        // With pageSize 20 and 30 events, page 1 returns 20 events and header "2". Page 2 returns
        // 10 events and an empty header, which becomes null, so the loop ends and emits all 30
        // events.
        while (page != null) {
          val response = api.rest.loadMergeRequestStateEvents(api.rest.request("$path?page=$page&per_page=$pageSize"))
          events += response.body()
          page = response.headers().firstValue("X-Next-Page").orElse("").toIntOrNull()
        }
        Result.success(events)
      }
      catch (e: IOException) {
        // An IOException on any page discards the pages already loaded. Other exceptions propagate
        // and end the flow.
        Result.failure(e)
      })
    }
  }
}
