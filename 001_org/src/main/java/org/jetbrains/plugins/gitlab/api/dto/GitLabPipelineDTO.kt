/*
 * A pipeline with its jobs; the job list may be null.
 */
package org.jetbrains.plugins.gitlab.api.dto

data class GitLabPipelineDTO(val jobs: List<GitLabCiJobDTO>?)
