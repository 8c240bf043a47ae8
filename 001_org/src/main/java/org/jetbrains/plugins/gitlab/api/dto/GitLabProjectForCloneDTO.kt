/*
 * A project's name, full path and HTTP address for cloning.
 */
package org.jetbrains.plugins.gitlab.api.dto

data class GitLabProjectForCloneDTO(val name: String, val fullPath: String, val httpUrlToRepo: String)
