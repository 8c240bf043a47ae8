/*
 * A reviewer of a merge request, known only by username.
 */
package org.jetbrains.plugins.gitlab.api.dto

data class GitLabReviewerDTO(val username: String)
