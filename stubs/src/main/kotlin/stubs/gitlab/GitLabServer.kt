// Stand-in for a GitLab server: a small HTTP server on this machine's loopback address and a free
// port. It keeps users, namespaces, projects, merge requests and their state events in memory (read
// from JSON data) and answers GraphQL (POST /api/graphql) and REST (GET /api/v4/...) from them:
// users log in with a bearer token; projects and namespaces are seen by their members only.
package stubs.gitlab

import com.fasterxml.jackson.databind.ObjectMapper
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder

class GitLabServer(dataJson: String) : AutoCloseable {
  private val mapper = ObjectMapper()
  private val data: Map<*, *> = mapper.readValue(dataJson, Map::class.java)
  private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

  /** The server's address, to be given to its clients as their setting. */
  val uri: URI get() = URI("http", null, http.address.hostString, http.address.port, null, null, null)

  init {
    http.createContext("/api") { exchange -> try { respond(exchange) } finally { exchange.close() } }
    http.start()
  }

  override fun close() = http.stop(0)

  private fun list(obj: Any?, key: String): List<Map<*, *>> = ((obj as Map<*, *>)[key] as List<*>?).orEmpty().map { it as Map<*, *> }
  private fun isMember(obj: Map<*, *>, username: Any?) = username in (obj["members"] as List<*>?).orEmpty()
  private fun fullPath(project: Map<*, *>) = "${project["namespace"]}/${project["path"]}"

  private fun respond(exchange: HttpExchange) {
    // Only a bearer token in the Authorization header signs a user in, and every request without
    // one gets 401; GitLab also takes a PRIVATE-TOKEN header and answers anonymous requests for
    // public data.
    val user = list(data, "users").find { "Bearer ${it["token"]}" == exchange.requestHeaders.getFirst("Authorization") }
    val path = exchange.requestURI.rawPath
    val headers = mutableMapOf<String, String>()
    val (status, body) = when {
      user == null -> 401 to mapOf("message" to "401 Unauthorized")
      path == "/api/graphql" && exchange.requestMethod == "POST" -> 200 to graphQL(user["username"], exchange)
      else -> rest(user["username"], path, query(exchange.requestURI.rawQuery), headers)
    }
    val bytes = mapper.writeValueAsBytes(body)
    exchange.responseHeaders.add("Content-Type", "application/json")
    headers.forEach { (name, value) -> exchange.responseHeaders.add(name, value) }
    exchange.sendResponseHeaders(status, bytes.size.toLong())
    exchange.responseBody.write(bytes)
  }

  private fun graphQL(username: Any?, exchange: HttpExchange): Map<String, Any?> {
    val request = mapper.readValue(exchange.requestBody, Map::class.java)
    @Suppress("UNCHECKED_CAST")
    val variables = request["variables"] as Map<String, Any?>? ?: emptyMap()
    val root = mapOf(
      "currentUser" to mapOf("username" to username,
                             "groupMemberships" to list(data, "namespaces").filter { isMember(it, username) }
                               .map { mapOf("group" to it - "members") }),
      "projects" to list(data, "projects").map { project ->
        project - "members" - "mergeRequests" + mapOf("fullPath" to fullPath(project),
                                                      "httpUrlToRepo" to "$uri/${fullPath(project)}.git",
                                                      "membership" to isMember(project, username))
      })
    return try {
      mapOf("data" to GraphQLQuery(request["query"] as String, variables).execute(root))
    }
    catch (e: Exception) {
      mapOf("errors" to listOf(mapOf("message" to e.message)))
    }
  }

  private fun rest(username: Any?, path: String, query: Map<String, String>, headers: MutableMap<String, String>): Pair<Int, Any?> {
    val match = Regex("/api/v4/projects/([^/]+)/merge_requests(?:/(\\d+)/resource_state_events)?").matchEntire(path)
                ?: return 404 to mapOf("message" to "404 Not Found")
    val id = URLDecoder.decode(match.groupValues[1], Charsets.UTF_8)
    // Only members find a project here, unlike GitLab, where public and internal projects are
    // visible to others too.
    val project = list(data, "projects").find { ("${it["id"]}" == id || fullPath(it) == id) && isMember(it, username) }
                  ?: return 404 to mapOf("message" to "404 Project Not Found")
    val mergeRequests = list(project, "mergeRequests")
    val items = if (match.groupValues[2].isEmpty()) {
      mergeRequests.filter { query["state"].let { state -> state == null || state == "all" || it["state"] == state } }
        .map { it - "stateEvents" + ("web_url" to "$uri/${fullPath(project)}/-/merge_requests/${it["iid"]}") }
    }
    else {
      val mergeRequest = mergeRequests.find { "${it["iid"]}" == match.groupValues[2] }
                         ?: return 404 to mapOf("message" to "404 Merge Request Not Found")
      list(mergeRequest, "stateEvents")
    }
    val page = query["page"]?.toInt() ?: 1
    val perPage = query["per_page"]?.toInt() ?: 20
    // Only X-Page, X-Total and X-Next-Page are set, and per_page is not capped; GitLab also sends
    // X-Per-Page, X-Prev-Page, X-Total-Pages and Link, and caps per_page at 100.
    headers["X-Page"] = "$page"
    headers["X-Total"] = "${items.size}"
    headers["X-Next-Page"] = if (page * perPage < items.size) "${page + 1}" else ""
    return 200 to items.drop((page - 1) * perPage).take(perPage)
  }

  private fun query(rawQuery: String?): Map<String, String> =
    rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
      URLDecoder.decode(it.substringBefore('='), Charsets.UTF_8) to URLDecoder.decode(it.substringAfter('=', ""), Charsets.UTF_8)
    }
}
