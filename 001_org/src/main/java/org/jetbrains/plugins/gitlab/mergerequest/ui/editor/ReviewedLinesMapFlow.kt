/*
 * Presents an array flow as a flow of sets. Each collect call collects the upstream again through
 * ReviewedLinesMapCollector.
 */
package org.jetbrains.plugins.gitlab.mergerequest.ui.editor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ReviewedLinesMapFlow(private val upstream: Flow<Array<Int>>) : Flow<Set<Int>> {
  override suspend fun collect(collector: FlowCollector<Set<Int>>) {
    upstream.collect(ReviewedLinesMapCollector(collector))
  }
}
