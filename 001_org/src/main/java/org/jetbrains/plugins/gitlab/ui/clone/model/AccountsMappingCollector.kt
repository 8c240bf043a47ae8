package org.jetbrains.plugins.gitlab.ui.clone.model

import kotlinx.coroutines.flow.FlowCollector

// Maps each emitted list of view models to the list of their accounts
internal class AccountsMappingCollector(private val collector: FlowCollector<List<*>>) : FlowCollector<Any?> {
  override suspend fun emit(value: Any?) {
    // Unchecked cast: a value that is not a list of these view models fails here.
    val viewModels = value as List<GitLabCloneRepositoriesForAccountViewModel>
    collector.emit(viewModels.map { it.account })
  }
}
