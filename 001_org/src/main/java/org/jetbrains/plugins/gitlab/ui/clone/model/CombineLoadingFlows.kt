package org.jetbrains.plugins.gitlab.ui.clone.model

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf

/** True while any of the flows says it is loading. */
fun combineLoadingFlows(vararg isLoading: Flow<Boolean>): Flow<Boolean> =
  if (isLoading.isEmpty()) flowOf(false) else combine(*isLoading) { flags -> flags.any { it } }
