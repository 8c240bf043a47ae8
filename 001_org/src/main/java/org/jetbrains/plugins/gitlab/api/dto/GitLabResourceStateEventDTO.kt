package org.jetbrains.plugins.gitlab.api.dto

import com.fasterxml.jackson.annotation.JsonProperty

/** A change of a merge request's state (closed, reopened, merged) by a user. */
data class GitLabResourceStateEventDTO(val id: Long, val user: GitLabUserDTO?, val state: String,
                                       @JsonProperty("created_at") val createdAt: String?)
