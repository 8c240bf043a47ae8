// Stand-in for the host's collaboration API (com.intellij.collaboration.async): a state flow mapped
// without a scope of its own.
package com.intellij.collaboration.async

import kotlinx.coroutines.ExperimentalForInheritanceCoroutinesApi
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

@OptIn(ExperimentalForInheritanceCoroutinesApi::class)
fun <T, R> StateFlow<T>.mapState(mapper: (T) -> R): StateFlow<R> = object : StateFlow<R> {
  override val value: R get() = mapper(this@mapState.value)
  override val replayCache: List<R> get() = listOf(value)
  override suspend fun collect(collector: FlowCollector<R>): Nothing {
    this@mapState.map(mapper).distinctUntilChanged().collect(collector)
    error("a state flow never completes")
  }
}
