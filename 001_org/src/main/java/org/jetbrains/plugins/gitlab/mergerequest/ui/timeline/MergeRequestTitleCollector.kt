/*
 * Forwards only the title of each merge request details value it receives to the wrapped string
 * collector, one emission per value.
 */
package org.jetbrains.plugins.gitlab.mergerequest.ui.timeline

import kotlinx.coroutines.flow.FlowCollector
import org.jetbrains.plugins.gitlab.mergerequest.data.GitLabMergeRequestFullDetails

class MergeRequestTitleCollector<T>(
  private val collector: FlowCollector<String>,
) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    // A value of any other type makes this cast throw ClassCastException.
    collector.emit((value as GitLabMergeRequestFullDetails).title)
  }
}
