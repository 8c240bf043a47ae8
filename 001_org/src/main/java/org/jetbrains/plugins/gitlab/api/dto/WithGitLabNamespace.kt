package org.jetbrains.plugins.gitlab.api.dto

/** A membership of the user: the group it is in. */
data class WithGitLabNamespace(val group: GitLabNamespaceDTO)
