/*
 * Maps each merge request details emission to its diff base SHA, one output per input.
 */
package org.jetbrains.plugins.gitlab.mergerequest.ui.details.model

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.jetbrains.plugins.gitlab.mergerequest.data.GitLabMergeRequestFullDetails

class BaseShaFlow(private val source: Flow<GitLabMergeRequestFullDetails>) : Flow<String?> {
  override suspend fun collect(collector: FlowCollector<String?>) {
    // Missing diffRefs emits null instead of skipping the item.
    source.collect { mr -> collector.emit(mr.diffRefs?.baseSha) }
  }
}
