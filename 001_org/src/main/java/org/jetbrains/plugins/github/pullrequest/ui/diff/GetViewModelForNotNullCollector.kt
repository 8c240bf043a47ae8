package org.jetbrains.plugins.github.pullrequest.ui.diff

import com.intellij.collaboration.util.ComputedResult
import com.intellij.collaboration.util.getOrNull

import kotlinx.coroutines.flow.FlowCollector

// passes on only results that were computed and are not null
class GetViewModelForNotNullCollector<T>(
  private val downstream: FlowCollector<T>
) : FlowCollector<ComputedResult<T?>> {
  /**
   * Drops results still computing, failed ones and computed nulls, so downstream sees only real
   * values and may never emit.
   */
  override suspend fun emit(value: ComputedResult<T?>) {
    value.getOrNull()?.let { downstream.emit(it) }
  }
}
