/*
 * A merge request as a REST list returns it; @JsonProperty maps the snake_case fields to the
 * camelCase properties.
 */
package org.jetbrains.plugins.gitlab.mergerequest.api.dto

import com.fasterxml.jackson.annotation.JsonProperty
import org.jetbrains.plugins.gitlab.api.dto.GitLabUserDTO
import org.jetbrains.plugins.gitlab.mergerequest.data.GitLabMergeRequestState

data class GitLabMergeRequestShortRestDTO(
  val iid: Long,
  val title: String,
  val state: GitLabMergeRequestState,
  val author: GitLabUserDTO,
  @JsonProperty("source_branch") val sourceBranch: String,
  @JsonProperty("target_branch") val targetBranch: String,
  @JsonProperty("web_url") val webUrl: String,
)
