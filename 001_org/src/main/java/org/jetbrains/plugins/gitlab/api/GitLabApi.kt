/*
 * Sends authenticated requests to a GitLab server through the JDK HTTP client and reads the JSON
 * answers with one shared Jackson mapper. GraphQL builds POST requests from query files on the
 * classpath and extracts one nested part of the answer's data; Rest builds GET requests under
 * api/v4 and reads lists. Both go through load, which awaits the raw bytes, runs a reader on the
 * status and body, and wraps the reader's result in Response. Callers therefore receive an
 * HttpResponse whose body is already the parsed value, and statuses outside 2xx become
 * IOException, except REST 404.
 */
package org.jetbrains.plugins.gitlab.api

import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.MapperFeature
import com.fasterxml.jackson.databind.json.JsonMapper
import com.fasterxml.jackson.module.kotlin.kotlinModule
import java.io.IOException
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpHeaders
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import kotlinx.coroutines.future.await

/**
 * A GitLab server's API as one account sees it (`server` is the account's server setting): GraphQL
 * and REST requests whose JSON answers are read into the given classes.
 */
class GitLabApi(val server: URI, private val token: String) {
  /**
   * One client per GitLabApi instance, reused for all of its requests.
   */
  private val client = HttpClient.newHttpClient()
  /**
   * Inner classes, so both request kinds use this instance's server, token and client.
   */
  val graphQL = GraphQL()
  val rest = Rest()

  /**
   * Trailing slashes of the server are trimmed first, so a server written with or without a final
   * slash gives the same single slash before api.
   */
  private fun newRequest(path: String): HttpRequest.Builder =
    HttpRequest.newBuilder(URI.create("${server.toString().trimEnd('/')}/api/$path"))
      .header("Authorization", "Bearer $token").header("Accept", "application/json")

  private suspend fun <T> load(request: HttpRequest, read: (status: Int, body: ByteArray) -> T): HttpResponse<T> {
    // The reader runs only after the whole body has arrived; an exception it throws propagates out
    // of this suspend call.
    val response = client.sendAsync(request, HttpResponse.BodyHandlers.ofByteArray()).await()
    // Keeps the real response's status, headers and URI and swaps in the parsed body.
    return Response(response, read(response.statusCode(), response.body()))
  }

  /**
   * Any status outside 200..299 throws, with the body text in the message; 401, for example, gives
   * "GitLab answered 401: " followed by the body.
   */
  private fun checkStatus(status: Int, body: ByteArray): ByteArray =
    if (status in 200..299) body else throw IOException("GitLab answered $status: ${String(body)}")

  inner class GraphQL {
    /** A request for the query in the resource graphql/query/[queryName].graphql with its variables. */
    fun gqlQuery(queryName: String, variables: Map<String, Any?>): HttpRequest {
      // The query text is read from the classpath on each call; a missing resource fails at !!
      // with a NullPointerException.
      val query = GitLabApi::class.java.getResource("/graphql/query/$queryName.graphql")!!.readText()
      return newRequest("graphql").header("Content-Type", "application/json")
        .POST(HttpRequest.BodyPublishers.ofByteArray(mapper.writeValueAsBytes(mapOf("query" to query, "variables" to variables))))
        .build()
    }

    /** Reads the part of the answer's data found at [pathFromData] into [clazz]; GraphQL errors and a missing part are thrown. */
    suspend fun <T> loadResponseByClass(request: HttpRequest, clazz: Class<T>, vararg pathFromData: String): HttpResponse<out T> =
      load(request) { status, body ->
        val tree = mapper.readTree(checkStatus(status, body))
        // A present errors field fails the whole answer, even when data is also present.
        tree["errors"]?.let { throw IOException("GitLab GraphQL errors: $it") }
        // Walks the keys from data, and a missing key yields null; keys currentUser and
        // groupMemberships, for example, read data.currentUser.groupMemberships.
        val node = pathFromData.fold<String, JsonNode?>(tree["data"]) { node, key -> node?.get(key) }
        // A JSON null at the path counts as missing, just like an absent key.
        if (node == null || node.isNull) throw IOException("GitLab GraphQL answer has no data at ${pathFromData.joinToString("/")}")
        mapper.treeToValue(node, clazz)
      }
  }

  /**
   * 404 is tested before checkStatus, so it gives an empty list instead of an exception; other
   * statuses outside 2xx still throw.
   */
  inner class Rest {
    /** A GET request for [path] under the server's REST API (api/v4). */
    fun request(path: String): HttpRequest = newRequest("v4/$path").GET().build()

    /** Reads a JSON list of [clazz]; a resource that is not found gives an empty list. */
    suspend fun <T> loadOptionalJsonListByClass(request: HttpRequest, clazz: Class<T>): HttpResponse<out List<T>> =
      load(request) { status, body ->
        if (status == 404) emptyList()
        else mapper.readValue(checkStatus(status, body), mapper.typeFactory.constructCollectionType(List::class.java, clazz))
      }
  }

  /**
   * Delegates all metadata to the real response and returns the parsed body; previousResponse is
   * always empty.
   */
  private class Response<T>(private val response: HttpResponse<*>, private val body: T) : HttpResponse<T> {
    override fun statusCode(): Int = response.statusCode()
    override fun request(): HttpRequest = response.request()
    override fun previousResponse() = java.util.Optional.empty<HttpResponse<T>>()
    override fun headers(): HttpHeaders = response.headers()
    override fun body(): T = body
    override fun sslSession() = response.sslSession()
    override fun uri(): URI = response.uri()
    override fun version(): HttpClient.Version = response.version()
  }

  companion object {
    /**
     * Unknown JSON properties are ignored and enum names match in any case, so "opened" reads as
     * OPENED.
     */
    val mapper: JsonMapper = JsonMapper.builder().addModule(kotlinModule())
      .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
      .enable(MapperFeature.ACCEPT_CASE_INSENSITIVE_ENUMS)
      .build()
  }
}
