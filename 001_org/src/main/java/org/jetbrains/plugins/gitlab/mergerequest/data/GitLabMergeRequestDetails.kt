package org.jetbrains.plugins.gitlab.mergerequest.data

/** A merge request as a list shows it. */
data class GitLabMergeRequestDetails(val iid: String, val title: String, val state: GitLabMergeRequestState, val author: String, val webUrl: String)
