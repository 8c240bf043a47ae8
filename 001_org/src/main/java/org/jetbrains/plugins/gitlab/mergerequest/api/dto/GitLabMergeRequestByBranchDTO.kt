/*
 * A merge request's iid with its source and target branch names.
 */
package org.jetbrains.plugins.gitlab.mergerequest.api.dto

data class GitLabMergeRequestByBranchDTO(val iid: String, val sourceBranch: String, val targetBranch: String)
