package org.jetbrains.plugins.gitlab.ui.clone.model

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

import org.jetbrains.plugins.gitlab.ui.clone.GitLabCloneListItem

// With no view models an empty array is emitted, otherwise the latest items of every view model are combined
suspend fun FlowCollector<Array<List<GitLabCloneListItem>>>.flatMapItems(viewModels: Iterable<GitLabCloneRepositoriesForAccountViewModel>) {
  emitAll(
    viewModels.map { it.items }.run {
      // An empty array is emitted up front, because combining zero flows would complete without
      // ever emitting and leave collectors with no items.
      if (isEmpty()) flowOf(emptyArray<List<GitLabCloneListItem>>()) else CombinedItemsFlow(toTypedArray())
    }
  )
}
