/*
 * A cold flow that reduces the discussions view option to a shown or hidden flag, one value per
 * upstream option.
 */
package org.jetbrains.plugins.gitlab.mergerequest.ui.editor

import com.intellij.collaboration.ui.codereview.diff.DiscussionsViewOption
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DiscussionsShownFlow(private val source: Flow<DiscussionsViewOption>)
  : Flow<Boolean> {
  override suspend fun collect(collector: FlowCollector<Boolean>) {
    // Maps each option one-to-one, so every option except DONT_SHOW, including future ones, counts
    // as showing.
    source.collect { collector.emit(it != DiscussionsViewOption.DONT_SHOW) }
  }
}
