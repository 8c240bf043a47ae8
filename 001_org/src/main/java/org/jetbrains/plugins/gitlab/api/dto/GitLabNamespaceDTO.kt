/*
 * A GitLab group's id, full path and display name.
 */
package org.jetbrains.plugins.gitlab.api.dto

data class GitLabNamespaceDTO(val id: String, val fullPath: String, val name: String)
