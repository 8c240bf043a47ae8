/*
 * Loads a merge request's resource state events as a list of DTOs through the GitLab REST client,
 * from a caller-built HTTP request.
 */
package org.jetbrains.plugins.gitlab.mergerequest.api.request

import java.net.http.HttpRequest
import java.net.http.HttpResponse
import org.jetbrains.plugins.gitlab.api.GitLabApi
import org.jetbrains.plugins.gitlab.api.dto.GitLabResourceStateEventDTO

/**
 * This follows the same pattern as the short list loader; only the element class handed to
 * loadOptionalJsonListByClass differs.
 */
suspend fun GitLabApi.Rest.loadMergeRequestStateEvents(request: HttpRequest): HttpResponse<out List<GitLabResourceStateEventDTO>> =
  loadOptionalJsonListByClass(request, GitLabResourceStateEventDTO::class.java)
