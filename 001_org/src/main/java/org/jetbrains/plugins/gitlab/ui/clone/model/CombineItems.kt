/*
 * Emits the given array of per-account item lists to the collector as a single value, unchanged.
 */
package org.jetbrains.plugins.gitlab.ui.clone.model

import kotlinx.coroutines.flow.FlowCollector

import org.jetbrains.plugins.gitlab.ui.clone.GitLabCloneListItem

suspend fun FlowCollector<Array<List<GitLabCloneListItem>>>.combineItems(items: Array<List<GitLabCloneListItem>>) {
  emit(items)
}
