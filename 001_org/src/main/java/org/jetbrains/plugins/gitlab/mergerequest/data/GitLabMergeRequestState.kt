package org.jetbrains.plugins.gitlab.mergerequest.data

/**
 * The four states a merge request can be in.
 */
enum class GitLabMergeRequestState { OPENED, CLOSED, MERGED, LOCKED }
