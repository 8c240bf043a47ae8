/*
 * Passes on to a downstream string collector only the description of each merge request details
 * value it receives.
 */
package org.jetbrains.plugins.gitlab.mergerequest.ui.details.model

import kotlinx.coroutines.flow.FlowCollector

import org.jetbrains.plugins.gitlab.mergerequest.data.GitLabMergeRequestFullDetails

class DescriptionCollector<T>(
  private val downstream: FlowCollector<String>,
) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    // The value comes in typed as T, and any value that is not a GitLabMergeRequestFullDetails
    // throws ClassCastException here.
    downstream.emit((value as GitLabMergeRequestFullDetails).description)
  }
}
