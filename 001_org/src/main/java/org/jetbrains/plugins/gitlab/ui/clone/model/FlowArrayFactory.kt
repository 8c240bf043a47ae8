/*
 * Supplies an empty array with one slot for each flow being combined.
 */
package org.jetbrains.plugins.gitlab.ui.clone.model

import kotlinx.coroutines.flow.Flow

import org.jetbrains.plugins.gitlab.ui.clone.GitLabCloneListItem

internal class FlowArrayFactory(val flowArray: Array<Flow<List<GitLabCloneListItem>>>) : () -> Array<List<GitLabCloneListItem>?> {
  /**
   * Each call allocates a new array; with three flows it returns three null slots.
   */
  override fun invoke(): Array<List<GitLabCloneListItem>?> = arrayOfNulls(flowArray.size)
}
