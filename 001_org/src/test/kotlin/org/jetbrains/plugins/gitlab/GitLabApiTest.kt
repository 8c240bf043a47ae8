/*
 * Runs the GitLab API client against the local stub server from gitLabTestServer and checks both
 * transports. GraphQL loaders return flows of pages, so the page size decides how results split.
 * REST calls take a prepared request and return an HTTP response whose body is a typed list. The
 * last test covers how failures surface: a rejected token, a malformed query and a missing path in
 * the response data all end in IOException.
 */
package org.jetbrains.plugins.gitlab

import java.io.IOException
import java.net.http.HttpRequest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertTrue
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.jetbrains.plugins.gitlab.api.GitLabApi
import org.jetbrains.plugins.gitlab.api.request.loadCloneableProjects
import org.jetbrains.plugins.gitlab.api.request.loadMemberNamespaces
import org.jetbrains.plugins.gitlab.mergerequest.api.request.loadMergeRequestShortList
import org.jetbrains.plugins.gitlab.mergerequest.api.request.loadMergeRequestStateEvents
import org.jetbrains.plugins.gitlab.mergerequest.data.GitLabMergeRequestState

class GitLabApiTest {
  @Test
  fun `GraphQL pages and REST lists from the local server`() = runBlocking<Unit> {
    gitLabTestServer().use { server ->
      val api = GitLabApi(server.uri, "t-ann")
      // With pageSize = 2 the user's three projects arrive as pages of 2 and 1; with the default
      // they fit on one page.
      assertEquals(listOf(listOf("g/p1", "g/p2"), listOf("h/p3")), api.graphQL.loadCloneableProjects(pageSize = 2).toList().map { page -> page.map { it.fullPath } })
      assertEquals("${server.uri}/g/p1.git", api.graphQL.loadCloneableProjects().toList().single().first().httpUrlToRepo)
      // Namespaces paged by one give one page per group the user belongs to.
      assertEquals(listOf(listOf("g"), listOf("h")), api.graphQL.loadMemberNamespaces(pageSize = 1).toList().map { page -> page.map { it.group.fullPath } })

      // Page 2 of opened requests with per_page=1 yields the second opened request, iid 3. An
      // empty X-Next-Page header marks it as the last page.
      val opened = api.rest.loadMergeRequestShortList(api.rest.request("projects/g%2Fp1/merge_requests?state=opened&per_page=1&page=2"))
      assertEquals(listOf(3L to GitLabMergeRequestState.OPENED), opened.body().map { it.iid to it.state })
      assertEquals("", opened.headers().firstValue("X-Next-Page").get())
      val events = api.rest.loadMergeRequestStateEvents(api.rest.request("projects/1/merge_requests/1/resource_state_events?per_page=2")).body()
      assertEquals(listOf("bob closed", "ann reopened"), events.map { "${it.user?.username} ${it.state}" })
      // A merge request with no state events gives an empty body.
      assertEquals(emptyList(), api.rest.loadMergeRequestStateEvents(api.rest.request("projects/1/merge_requests/2/resource_state_events")).body())
    }
  }

  @Test
  fun `a resource not found is an empty list, a project of others too`() = runBlocking<Unit> {
    gitLabTestServer().use { server ->
      val api = GitLabApi(server.uri, "t-ann")
      // An unknown merge request 9, and project 4, whose members exclude the token's user, both
      // come back as empty lists rather than errors.
      assertEquals(emptyList(), api.rest.loadMergeRequestStateEvents(api.rest.request("projects/1/merge_requests/9/resource_state_events")).body())
      assertEquals(emptyList(), api.rest.loadMergeRequestShortList(api.rest.request("projects/4/merge_requests")).body())
    }
  }

  @Test
  fun `a refused token, GraphQL errors and a missing data path are thrown`() = runBlocking<Unit> {
    gitLabTestServer().use { server ->
      val wrong = GitLabApi(server.uri, "wrong")
      // The 401 status is carried in the exception message.
      assertTrue("401" in assertFailsWith<IOException> { wrong.graphQL.loadCloneableProjects().toList() }.message!!)
      assertFailsWith<IOException> { wrong.rest.loadMergeRequestShortList(wrong.rest.request("projects/1/merge_requests")) }
      val api = GitLabApi(server.uri, "t-ann")
      // The body holds a query with an unclosed brace, so the server answers with GraphQL errors,
      // which loadResponseByClass turns into an IOException.
      val broken = HttpRequest.newBuilder(api.graphQL.gqlQuery("getCurrentUser", emptyMap())) { _, _ -> true }
        .POST(HttpRequest.BodyPublishers.ofString("""{"query": "{ currentUser { username "}""")).build()
      assertFailsWith<IOException> { api.graphQL.loadResponseByClass(broken, Any::class.java, "currentUser") }
      // The message names the whole requested path, joined with '/', that was missing from the
      // data.
      val missing = assertFailsWith<IOException> { api.graphQL.loadResponseByClass(api.graphQL.gqlQuery("getCurrentUser", emptyMap()), Any::class.java, "currentUser", "email") }
      assertTrue("currentUser/email" in missing.message!!)
    }
  }
}
