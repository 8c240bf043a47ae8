/*
 * Loads a list of short merge request DTOs through the GitLab REST client, from an HTTP request
 * the caller has already built.
 */
package org.jetbrains.plugins.gitlab.mergerequest.api.request

import java.net.http.HttpRequest
import java.net.http.HttpResponse
import org.jetbrains.plugins.gitlab.api.GitLabApi
import org.jetbrains.plugins.gitlab.mergerequest.api.dto.GitLabMergeRequestShortRestDTO

/**
 * The DTO class token tells the shared list loader which element type to read each JSON list entry
 * as.
 */
suspend fun GitLabApi.Rest.loadMergeRequestShortList(request: HttpRequest): HttpResponse<out List<GitLabMergeRequestShortRestDTO>> =
  loadOptionalJsonListByClass(request, GitLabMergeRequestShortRestDTO::class.java)
