package org.jetbrains.plugins.gitlab.api.dto

/** A CI job; `status` is GitLab's (created, pending, running, success, failed, canceled, skipped, manual). */
data class GitLabCiJobDTO(val name: String, val status: String?, val allowFailure: Boolean, val webPath: String?)
