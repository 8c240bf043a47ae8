/*
 * A GitLab user, reduced to the username.
 */
package org.jetbrains.plugins.gitlab.api.dto

data class GitLabUserDTO(val username: String)
