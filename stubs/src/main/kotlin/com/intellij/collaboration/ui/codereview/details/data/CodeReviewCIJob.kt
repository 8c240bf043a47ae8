// Stand-in for the host's code-review data (com.intellij.collaboration.ui.codereview.details.data):
// a CI job as the review UI shows it.
package com.intellij.collaboration.ui.codereview.details.data

data class CodeReviewCIJob(val name: String, val status: CodeReviewCIJobState, val isRequired: Boolean, val detailsUrl: String?)

enum class CodeReviewCIJobState { PENDING, SUCCESS, FAILED, SKIPPED }
