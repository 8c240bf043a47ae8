/*
 * Emits every value of the flow built by combineLoadingFlows from the loading flags of all given
 * view models.
 */
package org.jetbrains.plugins.gitlab.ui.clone.model

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal suspend fun FlowCollector<Boolean>.loadingTransform(viewModels: List<GitLabCloneRepositoriesForAccountViewModel>) {
  // The flags are spread as varargs in list order, so an empty list passes no flows.
  emitAll(combineLoadingFlows(*viewModels.map { it.isLoading }.toTypedArray()))
}
