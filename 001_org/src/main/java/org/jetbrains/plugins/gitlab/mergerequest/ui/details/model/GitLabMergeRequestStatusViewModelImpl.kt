/*
 * Turns each head pipeline in the details flow into a list of review CI jobs. CiJobsFlowCollector
 * receives this flow's collector and this instance; convert maps a single job.
 */
package org.jetbrains.plugins.gitlab.mergerequest.ui.details.model

import com.intellij.collaboration.ui.codereview.details.data.CodeReviewCIJob
import com.intellij.collaboration.ui.codereview.details.data.CodeReviewCIJobState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import org.jetbrains.plugins.gitlab.api.dto.GitLabCiJobDTO
import org.jetbrains.plugins.gitlab.mergerequest.data.GitLabMergeRequestFullDetails

/** The CI status of a merge request: the jobs of its head pipeline. */
class GitLabMergeRequestStatusViewModelImpl(details: Flow<GitLabMergeRequestFullDetails>) {
  val ciJobs: Flow<List<CodeReviewCIJob>> = flow {
    // A new collection of the details starts for each collector of ciJobs.
    details.map { it.headPipeline }.collect(CiJobsFlowCollector(this, this@GitLabMergeRequestStatusViewModelImpl))
  }

  /** The job as the review shows it (its status in either case); null for a job without a status. */
  fun convert(job: GitLabCiJobDTO): CodeReviewCIJob? {
    // The status is lowercased first, so "Running", "created" and any unknown status all fall to
    // PENDING; a null status returns null before the when.
    val status = when (job.status?.lowercase() ?: return null) {
      "success" -> CodeReviewCIJobState.SUCCESS
      "failed" -> CodeReviewCIJobState.FAILED
      "canceled", "skipped", "manual" -> CodeReviewCIJobState.SKIPPED
      else -> CodeReviewCIJobState.PENDING
    }
    // The third argument is the inverse of allowFailure, so allowFailure false gives true.
    return CodeReviewCIJob(job.name, status, !job.allowFailure, job.webPath)
  }
}
