/*
 * Loads paged GraphQL connections as flows, and the current user. gqlPages drives the paging loop,
 * and each query function supplies the request for one page.
 */
package org.jetbrains.plugins.gitlab.api.request

import com.intellij.collaboration.api.dto.GraphQLPagedResponseDataDTO
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.jetbrains.plugins.gitlab.api.GitLabApi
import org.jetbrains.plugins.gitlab.api.dto.GitLabProjectForCloneDTO
import org.jetbrains.plugins.gitlab.api.dto.GitLabUserDTO
import org.jetbrains.plugins.gitlab.api.dto.WithGitLabNamespace

/** The pages of a GraphQL connection, loaded one after another while the last one has a next. */
internal fun <P : GraphQLPagedResponseDataDTO<*>> gqlPages(load: suspend (after: String?) -> P): Flow<P> = flow {
  // The first request has no cursor; each later request passes the previous page's endCursor.
  var after: String? = null
  // Do-while, so at least one page is loaded even when it reports no next page; the flow is cold,
  // so each collection starts again from the first page.
  do {
    val page = load(after)
    // The next page is requested only after the collector has handled this one.
    emit(page)
    after = page.pageInfo.endCursor
  } while (page.pageInfo.hasNextPage)
}

/** The projects the user is a member of, page by page. */
fun GitLabApi.GraphQL.loadCloneableProjects(pageSize: Int = 100): Flow<List<GitLabProjectForCloneDTO>> =
  CloneableProjectsFlow(gqlPages { after ->
    CloneableProjectsQuery(this, gqlQuery("getProjectsForClone", mapOf("first" to pageSize, "after" to after)), arrayOf("projects"))()
  })

/** The groups the user is a member of, page by page. */
fun GitLabApi.GraphQL.loadMemberNamespaces(pageSize: Int = 100): Flow<List<WithGitLabNamespace>> =
  MemberNamespacesFlow(gqlPages { after ->
    MemberNamespacesQuery(this, gqlQuery("getMemberNamespaces", mapOf("first" to pageSize, "after" to after)),
                          arrayOf("currentUser", "groupMemberships"))()
  })

/**
 * Reads data.currentUser; GraphQL errors or a missing user throw IOException from
 * loadResponseByClass.
 */
suspend fun GitLabApi.GraphQL.getCurrentUser(): GitLabUserDTO =
  loadResponseByClass(gqlQuery("getCurrentUser", emptyMap()), GitLabUserDTO::class.java, "currentUser").body()
